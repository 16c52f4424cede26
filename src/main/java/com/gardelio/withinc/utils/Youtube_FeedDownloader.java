/*
 * Fetches a YouTube feed as JSON through the shared Volley queue, turns each entry of its "items"
 * array into an Inc_Feed_Object, and hands the kept entries to a background task that writes them
 * to the database. The listener passed to callforTheYoutubeDataDownload is kept in a field and is
 * called when a request error arrives, when no entries are kept, or after the store task finishes.
 */
package com.gardelio.withinc.utils;

import android.os.AsyncTask;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withinc.model.Inc_Feed_Object;
import com.gardelio.withinc.model.MyVolley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Youtube_FeedDownloader {


    /**
     * Set by callforTheYoutubeDataDownload and read by the error callback, parseJsonContents and
     * the task's onPostExecute, so it must be set before any of them runs.
     */
    public OnYoutubeListner mOnYoutubeListner;


    public void callforTheYoutubeDataDownload(OnYoutubeListner mParentListener) {
        mOnYoutubeListner = mParentListener;
        RequestQueue queue = MyVolley.getRequestQueue();


        // GET with no request body; Volley hands either the parsed object or the error to one of
        // the two listeners below.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, Constants.BASE_URL_YOUTUBE, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    parseJsonContents(response);

                } catch (Exception e) {
                    // Exceptions thrown while parsing are printed here and not passed on.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {

                    if (error instanceof NetworkError) {

                    } else if (error instanceof NoConnectionError) {

                    } else if (error instanceof TimeoutError) {

                    }
                }
                // Runs for every error, whatever its type, so the caller is told the download
                // ended even without data.
                mOnYoutubeListner.DownLoadCompleteYoutubeFeeds();
            }
        });
        // Adding to the queue starts the request asynchronously, so this method returns before
        // either callback runs.
        queue.add(jsObjRequest);
    }

    public void parseJsonContents(JSONObject json) throws JSONException, ParseException {

        ArrayList<Inc_Feed_Object> mLatestFeeds = new ArrayList<Inc_Feed_Object>();
        String jsonKeyItems = "items";
        JSONArray jsonArray = null;
        try {
            // A response without "items" leaves jsonArray null, so the loop makes no passes and
            // the listener is called with nothing stored.
            jsonArray = json.getJSONArray(jsonKeyItems);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Inc_Feed_Object m_Inc_Feed_Object = new Inc_Feed_Object();

            // The source is set first, so it stays on the object even when later fields fail to
            // parse.
            m_Inc_Feed_Object.mSource = Constants.SOURCE_YOUTUBE;

            String jsonKeySnippet = "snippet";
            JSONObject jsonObject_snippet = null;
            try {
                jsonObject_snippet = jsonObject.getJSONObject(jsonKeySnippet);
                m_Inc_Feed_Object.mTitle = jsonObject_snippet.getString("title");
                m_Inc_Feed_Object.mDescription = jsonObject_snippet.getString("description");
                String format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                String date = jsonObject_snippet.getString("publishedAt");
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                // 'Z' is matched as a literal and marks UTC, so the time is read in UTC whatever
                // the device's zone. Dividing milliseconds by 1000 gives Unix seconds, for example
                // 1500000000123 becomes 1500000000.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                long unixtime = sdf.parse(date).getTime() / (long) 1000;
                m_Inc_Feed_Object.mTimeStamp = String.valueOf(unixtime);

                /**
                 *     Structure of the snippet:
                 *     snippet:{....,
                 "thumbnails": {
                 "default": {
                 "url": "https://i.ytimg.com/vi/4-kgZ5tpEk4/default.jpg", ...
                 medium,
                 high */
                JSONObject jsonObject_thumbNails = null;
                jsonObject_thumbNails = jsonObject_snippet.getJSONObject("thumbnails");
                // Only the "high" thumbnail URL is taken; a snippet without it throws here and
                // mPhotoUrl stays unset.
                m_Inc_Feed_Object.mPhotoUrl = jsonObject_thumbNails.getJSONObject("high").getString("url");
            } catch (Exception e) {
            }

            // Only entries with a video id are kept
            String jsonKeVideoID = "id";
            JSONObject jsonObjectid = null;
            try {
                jsonObjectid = jsonObject.getJSONObject(jsonKeVideoID);
                // An "id" object without "videoId" throws here, so the add below is skipped for
                // that entry.
                m_Inc_Feed_Object.mSource_id = jsonObjectid.getString("videoId");

                mLatestFeeds.add(m_Inc_Feed_Object);
            } catch (Exception e) {
            }
        }
        // With no kept entries nothing is stored and the listener is called at once; otherwise it
        // fires from onPostExecute.
        if (mLatestFeeds.size() > 0) {
            StoreInDatabase(mLatestFeeds);
        } else {
            mOnYoutubeListner.DownLoadCompleteYoutubeFeeds();
        }
    }

    public void StoreInDatabase(ArrayList<Inc_Feed_Object> mINC_Feed_List) {
        AsyncStoreValuesInDataBaseTask mStoreInDBTask = new AsyncStoreValuesInDataBaseTask(mINC_Feed_List);
        // execute runs doInBackground off the main thread, then onPostExecute on the main thread.
        mStoreInDBTask.execute();
    }

    public class AsyncStoreValuesInDataBaseTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<Inc_Feed_Object> mINC_Feed_List = new ArrayList<>();

        public AsyncStoreValuesInDataBaseTask(ArrayList<Inc_Feed_Object> mINC_Feed_List) {
            // The given list is held as is and replaces the empty one from the field initializer.
            this.mINC_Feed_List = mINC_Feed_List;
        }

        @Override
        public Void doInBackground(Void... records) {
            // The handles are closed and nulled when the home screen is left with back.
            if (ReusableComponents.getInstance().m_MembershipDatabasseAccessClass == null) {
                // Returning early skips the database work, but onPostExecute still runs and calls
                // the listener.
                return null;
            }

            // The delete runs before the insert, so it cannot remove the rows inserted next; both
            // calls run on the background thread.
            ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.DeleteAllFeedsOfSource(Constants.SOURCE_YOUTUBE);
            ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.insertToTimeStapTable(mINC_Feed_List);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs after doInBackground, whether or not anything was stored.
            mOnYoutubeListner.DownLoadCompleteYoutubeFeeds();
        }
    }
}
