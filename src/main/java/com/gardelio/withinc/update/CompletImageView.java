package com.gardelio.withinc.update;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gardelio.withinc.ActionBarClass;
import com.gardelio.withinc.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the full image of a news item, given by the "imageurl" extra.
 */
public class CompletImageView extends ActionBarClass {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Image");
		setContentView(R.layout.complete_image_view);

		ImageView mImage = (ImageView) findViewById(R.id.complete_image_view_image);
		String mUrl = getIntent().getStringExtra("imageurl");
		// Picasso refuses an empty path, so an item without a photo shows nothing.
		if (mUrl != null && !mUrl.equals("")) {
			Picasso.with(this).load(mUrl).into(mImage);
		}
	}

	@Override
	public void OnLeftIclconClick(View v) {
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View v) {

	}
}
