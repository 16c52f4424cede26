/*
 * Second onboarding screen: shows a line with "INC" in bold and opens WelcomeScreen3 from
 * moveToScreen3.
 */
package com.gardelio.withinc;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

public class WelcomeScreen2 extends ActionBarClass 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setActionBar(-1, -1, "Overview");
		setContentView(R.layout.welcome_screen2);
		
		Spannable gh = new SpannableString("With INC allows you to");
		// The span end is exclusive, so characters 5 to 7, "INC", are bold.
		gh.setSpan(new StyleSpan(Typeface.BOLD), 5, 8, 0);
		TextView tt = (TextView)findViewById(R.id.welcome_screen2_bold_text_bold);
		tt.setText(gh);
	}
	
	/**
	 * The View parameter lets the layout bind this method as a click handler; the current screen
	 * stays on the back stack, so back returns here.
	 */
	public void moveToScreen3(View v)
	{
		Intent intent = new Intent(getApplicationContext(), WelcomeScreen3.class);
		startActivity(intent);
	}

	@Override
	public void OnLeftIclconClick(View v) {

	}

	@Override
	public void OnRightIconClick(View v) {

	}

}
