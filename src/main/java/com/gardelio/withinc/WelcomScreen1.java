/*
 * First onboarding screen. If the stored preference marks onboarding as done, it opens
 * MainActivity and finishes itself. Otherwise it shows welcome text with one word in bold and
 * moves to WelcomeScreen2 when moveToScreen2 is triggered from the layout.
 */
package com.gardelio.withinc;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

public class WelcomScreen1 extends ActionBarClass {

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Manage News stores FIRST_TIME_USER as DONE when onboarding ends; later starts open home.
		if (PreferenceManager.getDefaultSharedPreferences(this).getString("FIRST_TIME_USER", "").equals("DONE"))
		{
			startActivity(new Intent(this, MainActivity.class));
			finish();
			// Returning here skips setContentView and the span setup for an activity that is
			// already finishing.
			return;
		}
		setActionBar(-1, -1, "Welcome");
		setContentView(R.layout.welcome_screen1);
		
		Spannable gh = new SpannableString("\n"+" With INC is your connect to the Indian National Congress.");
		// The offsets count the leading newline and space, so characters 6 to 9, " INC", are bold;
		// the end index 10 is exclusive.
		gh.setSpan(new StyleSpan(Typeface.BOLD), 6, 10, 0);
		TextView tt = (TextView)findViewById(R.id.welcome_text1);
		tt.setText(gh);
	}

	@Override
	public void OnLeftIclconClick(View v) {
	}

	@Override
	public void OnRightIconClick(View v) {

	}
	
	
	/**
	 * Takes a View so the layout can name it as an onClick handler; this screen stays on the back
	 * stack.
	 */
	public void moveToScreen2(View v)
	{
		Intent intent = new Intent(getApplicationContext(), WelcomeScreen2.class);
		startActivity(intent);
	}

}
