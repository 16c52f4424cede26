/*
 * Callback receiving a downloaded image's path, or "404" on failure.
 */
package com.gardelio.withinc.amazon;

public interface AmazonImageDownload
{ void OnImageDownLaodComplete(String mDownLoadResult); }
