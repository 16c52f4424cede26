/*
 * Robolectric test of the settings screen: it checks the screen's title and that the list holds
 * exactly three entries in the expected order. It then clicks each entry, builds the activity
 * named by the intent that the click starts, and expects that screen's title to equal the entry's
 * text. Last, it clicks the left action-bar view and expects the settings activity to be
 * finishing.
 */
package com.gardelio.withinc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's Settings: each entry opens the screen that bears its name, and the back icon leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsViewTest {

	@Before
	public void fresh() throws Exception {
		TestSupport.freshApp();
	}

	@After
	public void close() {
		TestSupport.closeDatabases();
	}

	@Test
	public void entriesOpenManageNewsDistrictListAndReachUs() throws Exception {
		SettingsView settings = Robolectric.buildActivity(SettingsView.class).setup().get();
		assertEquals("Settings", TestSupport.title(settings));
		ListView list = (ListView) settings.findViewById(R.id.settings_view_list);
		String[] entries = { "Manage News", "Update District/Block List", "Reach Us" };
		// The count is checked first, so an extra or missing row fails here rather than going
		// unnoticed by the loop.
		assertEquals(entries.length, list.getAdapter().getCount());
		for (int i = 0; i < entries.length; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.settings_view_item_text);
			assertEquals(entries[i], row.getText().toString());
			shadowOf(list).performItemClick(i);
			Intent started = shadowOf(settings).getNextStartedActivity();
			// The started intent itself is passed in, so the target screen is set up with the same
			// extras the click supplied.
			Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
					.asSubclass(Activity.class), started).setup().get();
			assertEquals(entries[i], TestSupport.title(screen));
		}

		settings.findViewById(R.id.action_bar_custom_left).performClick();
		// isFinishing turns true as soon as finish is called, so the check does not need the
		// activity to be destroyed.
		assertTrue(settings.isFinishing());
	}
}
