/*
 * Plain holder of one feed entry's strings; mImageList starts as an empty list, so callers can add
 * images without creating one.
 */
package com.gardelio.withinc.model;

import java.util.ArrayList;

public class Inc_Feed_Object {

    public String mSource_id;
    public String mTimeStamp;
    public String mSource;
    public String mPhotoUrl;
    public String mTitle;
    public String mDescription;
    public String mCommentsCount;
    public String mComments;
    public ArrayList<String> mImageList = new ArrayList<String>();

}
