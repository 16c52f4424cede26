package com.gardelio.withinc.utils;

/**
 * Told when a YouTube feed download has ended, stored or not.
 */
public interface OnYoutubeListner {
	public void DownLoadCompleteYoutubeFeeds();
}
