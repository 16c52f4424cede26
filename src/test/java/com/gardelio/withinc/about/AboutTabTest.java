/*
 * Drives the home screen's About list through each of its four rows and checks where each row
 * leads. Each click is caught as the intent the home activity would start, and that intent is used
 * to build the target screen, whose title and loaded page are then checked. assertPage reads the
 * bundled asset behind a loaded URL, and webView searches a view tree for the web view that loaded
 * it. The values screen is handled separately because its pages sit inside the children of an
 * expandable list.
 */
package com.gardelio.withinc.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withinc.MainActivity;
import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The About tab of the home screen: its four rows open Our Party, Our Values, Our Structure and Our
 * Mission, and each page loads a bundled page that ships with the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTabTest {

	@Before
	public void start() throws Exception {
		TestSupport.freshApp();
	}

	/** The bundled page behind the URL exists; with a title given, it is that page's title. */
	static void assertPage(String url, String title) throws Exception {
		assertTrue(url, url.startsWith("file:///android_asset/"));
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(22));
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one token.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// With a null title, only an opening title tag is required, so any page that has a title
		// passes.
		assertTrue(url, page.contains("<title>" + (title == null ? "" : title)));
	}

	/**
	 * Depth-first search that returns the first WebView found, or null when the tree has none. For
	 * a plain view, the loop condition is false at once, so such a view yields null.
	 */
	private static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void rowsOpenTheFourPagesAndEachLoadsItsOwnPage() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView rows = (ListView) home.findViewById(R.id.listView1);
		assertEquals(4, rows.getAdapter().getCount());

		Class<?>[] screens = { OurPartyFragment.class, OurValuesFragment.class, OurStructureFragment.class,
				OurMissionFragment.class };
		String[] titles = { "Our Party", "Our Values", "Our Structure", "Our Mission" };
		for (int i = 0; i < 4; i++) {
			rows.performItemClick(rows.getChildAt(i), i, i);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent produced by its own click.
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Building the screen from that same intent keeps any extras the home screen put on
			// it.
			Activity page = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
			assertEquals(titles[i], ((TextView) page.findViewById(R.id.action_bar_custom_title)).getText().toString());
			if (page instanceof OurValuesFragment) {
				// Five values, the first open; each value's child loads its own page.
				ExpandableListView values = (ExpandableListView) page.findViewById(R.id.expandableListView1);
				ExpandableListAdapter adapter = values.getExpandableListAdapter();
				assertEquals(5, adapter.getGroupCount());
				assertTrue(values.isGroupExpanded(0));
				for (int g = 0; g < 5; g++) {
					// Each group's first child is built fresh, with a null convertView, and the
					// web view inside it is searched out. Only the presence of a title tag is
					// checked here, because no titles are listed for these five pages.
					assertPage(shadowOf(webView(adapter.getChildView(g, 0, true, null, values))).getLastLoadedUrl(), null);
				}
			} else {
				assertPage(shadowOf(webView(page.findViewById(android.R.id.content))).getLastLoadedUrl(), titles[i]);
			}
		}
	}
}
