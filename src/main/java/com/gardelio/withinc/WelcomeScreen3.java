/*
 * Last onboarding screen: shows "With INC!" with its ending in bold and opens LoginActivity from
 * moveToLogin.
 */
package com.gardelio.withinc;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

public class WelcomeScreen3 extends ActionBarClass 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(-1, -1, "Membership Overview");
		setContentView(R.layout.welcome_screen3);
		
		Spannable gh = new SpannableString("With INC!");
		// Offsets 5 to 9 cover "INC!", including the exclamation mark, up to the end of the
		// string.
		gh.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 5, 9, 0);
		TextView tt = (TextView)findViewById(R.id.mwithINC);
		tt.setText(gh);
	}
	
	/**
	 * Starts login without finishing this screen, so back returns here.
	 */
	public void moveToLogin(View v)
	{
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void OnLeftIclconClick(View v) {

	}

	@Override
	public void OnRightIconClick(View v) {
		
	}

}
