package com.gardelio.withinc.update;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gardelio.withinc.R;
import com.gardelio.withinc.model.Inc_Feed_Object;
import com.gardelio.withinc.utils.OnYoutubeListner;
import com.gardelio.withinc.utils.ReusableComponents;
import com.gardelio.withinc.utils.Youtube_FeedDownloader;

import java.util.ArrayList;

/**
 * The News tab: lists the stored feeds (the shared mCompleteINC_Feed_List) and reloads them once
 * a YouTube feed download has ended.
 */
public class UpdateFragment extends Fragment implements OnYoutubeListner {

	private ListView mFeedList;
	private INC_Feed_List_Adapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoadStoredFeeds();
		new Youtube_FeedDownloader().callforTheYoutubeDataDownload(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.update_fragment, container, false);
		mFeedList = (ListView) view.findViewById(R.id.update_fragment_list);
		mAdapter = new INC_Feed_List_Adapter(getActivity());
		mFeedList.setAdapter(mAdapter);
		return view;
	}

	@Override
	public void onDestroyView() {
		mFeedList = null;
		mAdapter = null;
		super.onDestroyView();
	}

	@Override
	public void DownLoadCompleteYoutubeFeeds() {
		if (!isAdded()) {
			return;
		}
		LoadStoredFeeds();
	}

	public void LoadStoredFeeds() {
		AsyncRetriveValuesInDataBaseTask mTask = new AsyncRetriveValuesInDataBaseTask();
		mTask.execute();
	}

	/**
	 * Reads every stored feed, newest first, off the UI thread.
	 */
	public class AsyncRetriveValuesInDataBaseTask extends AsyncTask<Void, Void, ArrayList<Inc_Feed_Object>> {

		@Override
		public ArrayList<Inc_Feed_Object> doInBackground(Void... records) {
			// The handles are closed and nulled when the home screen is left with back.
			if (ReusableComponents.getInstance().m_MembershipDatabasseAccessClass == null) {
				return null;
			}
			return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getAllfeeds();
		}

		@Override
		protected void onPostExecute(ArrayList<Inc_Feed_Object> result) {
			// The shared list is only changed while this fragment's list shows it, and it is
			// changed and announced together on the UI thread.
			if (!isAdded()) {
				return;
			}
			ReusableComponents.getInstance().mCompleteINC_Feed_List.clear();
			if (result != null) {
				ReusableComponents.getInstance().mCompleteINC_Feed_List.addAll(result);
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
