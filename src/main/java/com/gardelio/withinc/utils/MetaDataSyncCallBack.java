package com.gardelio.withinc.utils;

/**
 * Told whether a metadata sync finished.
 */
public interface MetaDataSyncCallBack {
	public void MetaDatUpdatesuccessful(boolean mStatus);
}
