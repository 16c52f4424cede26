/*
 * Fragment that keeps an int in mCotent across recreation and always shows one fixed drawable in
 * its image view, whatever that value is.
 */
package com.gardelio.withinc.connect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardelio.withinc.R;

public class SwipeTextFragmentClass extends Fragment{

	private static final String KEY_CONTENT = "TestFragment:Content";
	private int mCotent = 0;

	/**
	 * Sets the field directly rather than through arguments, so the value survives recreation only
	 * through onSaveInstanceState.
	 */
	public static SwipeTextFragmentClass newInstance(int content) {
		SwipeTextFragmentClass fragment = new SwipeTextFragmentClass();
		fragment.mCotent  = content;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On restore, the saved value replaces whatever the field held; on a first creation the
		// field keeps its factory value.
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)){
			mCotent = savedInstanceState.getInt(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates with a null parent, so layout parameters from the container are not applied.
		View view = inflater.inflate(R.layout.membership_layout_temp_image_view, null);
		ImageView image = (ImageView) view.findViewById(R.id.imageView1_temp);
		image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.youtube));
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CONTENT, mCotent);
	}

}
