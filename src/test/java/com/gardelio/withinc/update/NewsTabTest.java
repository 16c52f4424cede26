package com.gardelio.withinc.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.gardelio.withinc.MainActivity;
import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;
import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.model.DatabaseTableModel;
import com.gardelio.withinc.model.Inc_Feed_Object;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.ReusableComponents;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The News tab of the home screen: the YouTube feed of the server stand-in is stored with the other
 * stored feeds and listed newest first; the list comes back from storage after a restart; taps open
 * the video or the full image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsTabTest {

	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void start() throws Exception {
		TestSupport.freshApp();
		TestSupport.startServer();
		// A device in India (UTC+5:30): the stand-in's UTC publishing times show in its local time.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private static Inc_Feed_Object feed(String source, String id, String time, String title, String photo) {
		Inc_Feed_Object feed = new Inc_Feed_Object();
		feed.mSource = source;
		feed.mSource_id = id;
		feed.mTimeStamp = time;
		feed.mTitle = title;
		feed.mPhotoUrl = photo;
		return feed;
	}

	private static void storeFeeds(Inc_Feed_Object... feeds) {
		MembershipDatabasseAccessClass db = new MembershipDatabasseAccessClass(RuntimeEnvironment.getApplication(),
				DatabaseTableModel.DATABASE_NAME, DatabaseTableModel.VERSION_NO);
		db.open();
		db.insertToTimeStapTable(new ArrayList<Inc_Feed_Object>(Arrays.asList(feeds)));
		db.close();
	}

	/** The ids of the listed feeds, in list order. */
	private static List<String> listedIds() {
		List<String> ids = new ArrayList<String>();
		for (Inc_Feed_Object feed : ReusableComponents.getInstance().mCompleteINC_Feed_List) {
			ids.add(feed.mSource_id);
		}
		return ids;
	}

	private static ListView newsList(MainActivity home, final List<String> expected) throws Exception {
		final ListView list = (ListView) home.findViewById(R.id.update_fragment_list);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listedIds().equals(expected) && list.getAdapter().getCount() == expected.size();
			}
		});
		return list;
	}

	@Test
	public void newsTabStoresTheFeedListsItNewestFirstKeepsItAndOpensItems() throws Exception {
		// A party picture between the second and third videos, and a video the channel no longer has.
		storeFeeds(feed(Constants.SOURCE_INC, "inc-photo-1", "1795000000", "Rally in Jaipur", "http://127.0.0.1/rally.jpg"),
				feed(Constants.SOURCE_YOUTUBE, "incvidstale", "1700000000", "Removed video", "http://127.0.0.1/old.jpg"));

		List<String> expected = Arrays.asList("incvid00003", "inc-photo-1", "incvid00002", "incvid00001");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = newsList(home, expected);

		View newest = list.getChildAt(0);
		assertEquals("INC on YouTube", ((TextView) newest.findViewById(R.id.feeds_header)).getText().toString());
		assertEquals("INC TV", ((TextView) newest.findViewById(R.id.feeds_handle)).getText().toString());
		assertEquals("Booth workers' meeting, Lucknow", ((TextView) newest.findViewById(R.id.feeds_title)).getText().toString());
		assertEquals("November 30, 2026  03:45 PM", ((TextView) newest.findViewById(R.id.feeds_timestamp)).getText().toString());
		assertEquals(R.drawable.youtube_ic_launcher,
				shadowOf(((ImageView) newest.findViewById(R.id.feeds_source)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, newest.findViewById(R.id.feeds_image_video).getVisibility());
		// The video's picture is the stand-in's thumbnail (160x90), in place of the white placeholder;
		// Picasso hands it over after a delay, so the clock moves on.
		final ImageView thumbnail = (ImageView) newest.findViewById(R.id.feeds_image);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
				return thumbnail.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 160;
			}
		});
		View picture = list.getChildAt(1);
		assertEquals("Indian National Congress", ((TextView) picture.findViewById(R.id.feeds_header)).getText().toString());
		assertEquals(R.drawable.inc_sm,
				shadowOf(((ImageView) picture.findViewById(R.id.feeds_source)).getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, picture.findViewById(R.id.feeds_image_video).getVisibility());

		newest.findViewById(R.id.feeds_image).performClick();
		Intent video = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("vnd.youtube://incvid00003", video.getDataString());
		picture.findViewById(R.id.feeds_image).performClick();
		Intent image = shadowOf(home).getNextStartedActivity();
		assertEquals(CompletImageView.class.getName(), image.getComponent().getClassName());
		assertEquals("http://127.0.0.1/rally.jpg", image.getStringExtra("imageurl"));
		Robolectric.buildActivity(CompletImageView.class, image).setup();

		// Back on home closes the databases; the next start, with no answer from the network yet,
		// lists the stored feeds.
		home.onBackPressed();
		TestSupport.freshApp();
		RequestQueue queue = MyVolley.getRequestQueue();
		queue.stop();
		try {
			MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
			newsList(again, expected);
		} finally {
			queue.cancelAll(new RequestQueue.RequestFilter() {
				public boolean apply(Request<?> request) {
					return true;
				}
			});
			queue.start();
		}
	}

	@Test
	public void leavingHomeBeforeTheFeedArrivesDropsTheFeedWithoutACrash() throws Exception {
		storeFeeds(feed(Constants.SOURCE_INC, "inc-photo-2", "1795000000", "Rally in Agra", "http://127.0.0.1/agra.jpg"));
		MyVolley.init(RuntimeEnvironment.getApplication());
		RequestQueue queue = MyVolley.getRequestQueue();
		queue.stop();
		try {
			MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
			newsList(home, Arrays.asList("inc-photo-2"));
			home.onBackPressed();
		} finally {
			queue.start();
		}
		// The feed lands after the databases were closed: storing it is skipped (it used to throw
		// on a background thread) and the tab, still attached, reloads from no database.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ReusableComponents.getInstance().mCompleteINC_Feed_List.isEmpty();
			}
		});
	}
}
