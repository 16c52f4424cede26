/*
 * Checks the help screens as a user sees them. For the App Help and Membership FAQs variants of
 * HowToUseActivity, checkTopics clicks each topic header in order. It checks that only that group
 * is open and that the header icons switch between minus and plus. It then hands the child
 * WebView's last URL to assertPage, which opens the bundled asset and looks for a title equal to
 * the header text. The process, about and contact screens go through the same assertPage against
 * their own screen title.
 */
package com.gardelio.withinc.howtouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;
import com.gardelio.withinc.about.thisapp.AboutThisApp;
import com.gardelio.withinc.needhelp.NeedHelp;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The help pages: App Help and Membership FAQs list their topics and open one at a time, each
 * topic loading a bundled page of that title; Membership Process, About and Reach Us load theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

	@Before
	public void start() throws Exception {
		// Runs before every test, so each test starts from whatever TestSupport.freshApp sets up.
		TestSupport.freshApp();
	}

	/** The bundled page behind the URL exists and carries the given title. */
	private static void assertPage(String url, String title) throws Exception {
		// AssetManager can only open bundled assets, so a URL pointing anywhere else fails here
		// with the URL as the message.
		assertTrue(url, url.startsWith("file:///android_asset/"));
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(22));
		// The \A delimiter matches only at the start of input, so next() returns the whole page as
		// one token.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// This is a plain substring match, so a difference in case or spacing between the topic
		// and the page title fails.
		assertTrue(url + " is not about " + title, page.contains("<title>" + title + "</title>"));
	}

	private static void checkTopics(String type, String screenTitle, int topics) throws Exception {
		Activity activity = Robolectric.buildActivity(HowToUseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HowToUseActivity.class).putExtra("type", type)).setup().get();
		assertEquals(screenTitle, TestSupport.title(activity));
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.how_to_use_app_layout_expandable_listView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(topics, adapter.getGroupCount());
		for (int g = 0; g < topics; g++) {
			View header = adapter.getGroupView(g, false, null, list);
			// performItemClick needs the flat list position, which differs from the group index
			// once an earlier group's child row is showing.
			int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
			list.performItemClick(header, flat, adapter.getGroupId(g));
			// Opening group g must close the group opened before it, so exactly one group is
			// expanded after each click.
			for (int other = 0; other < topics; other++) {
				assertEquals(type + " topic " + other, other == g, list.isGroupExpanded(other));
			}
			// The header is rebuilt with isExpanded true so that its icon reflects the open state.
			header = adapter.getGroupView(g, true, null, list);
			assertEquals(R.drawable.circle_minus, shadowOf(((ImageView) header
					.findViewById(R.id.how_to_use_header_layout_imageView)).getDrawable()).getCreatedFromResId());
			// Group 0 has no earlier group; for later groups, the group opened on the previous
			// pass must now show the plus icon.
			if (g > 0) {
				View closed = adapter.getGroupView(g - 1, false, null, list);
				assertEquals(R.drawable.circle_plus, shadowOf(((ImageView) closed
						.findViewById(R.id.how_to_use_header_layout_imageView)).getDrawable()).getCreatedFromResId());
			}
			String topic = ((TextView) header.findViewById(R.id.how_to_use_header_layout_textview)).getText().toString();
			WebView page = (WebView) adapter.getChildView(g, 0, true, null, list)
					.findViewById(R.id.how_to_use_child_layout_webView);
			assertPage(shadowOf(page).getLastLoadedUrl(), topic);
		}
	}

	@Test
	public void helpAndFaqListTheirTopicsAndOpenOneAtATime() throws Exception {
		// The type extra selects the content: "Help" must give 10 topics and "FAQ" 13.
		checkTopics("Help", "App Help", 10);
		checkTopics("FAQ", "Membership FAQs", 13);
	}

	@Test
	public void processAboutAndReachUsLoadTheirPages() throws Exception {
		Class<?>[] screens = { MemberShipProcess.class, AboutThisApp.class, NeedHelp.class };
		for (Class<?> screen : screens) {
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			WebView page = (WebView) activity.findViewById(R.id.about_this_app_layout_webview);
			// Each of these screens must load a page whose title matches the activity's own title.
			assertPage(shadowOf(page).getLastLoadedUrl(), TestSupport.title(activity));
		}
	}
}
