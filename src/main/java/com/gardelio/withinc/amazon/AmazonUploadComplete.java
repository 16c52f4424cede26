/*
 * Callback receiving an upload result: "1" on completion, "0" on error.
 */
package com.gardelio.withinc.amazon;

public interface AmazonUploadComplete
{ void OnImageUploadComplete(String mDownLoadResult); }
