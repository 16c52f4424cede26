/*
 * Tests pass hand-built RemoteMessage objects straight to MyFirebaseMessagingService and then look
 * for the results in four places: the NotificationManager shadow, the notification rows of the
 * membership database, NotificationView's list and the stub server's store file. A picture URL is
 * answered by a small HttpServer on loopback, held in images so close() can stop it before the
 * database handles are released. Row counts, list contents and server uploads are all awaited by
 * polling, so work that completes after the call returns still passes.
 */
package com.gardelio.withinc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withinc.model.Inc_Feed_Notification;
import com.gardelio.withinc.utils.ReusableComponents;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push messages: each is posted as a notification and stored, the bell's list shows them with
 * their time, and the device's token reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	/**
	 * Set only by servePicture; stays null in a test that serves no picture, so close() checks it
	 * first.
	 */
	private HttpServer images;

	@Before
	public void fresh() throws Exception {
		TestSupport.freshApp();
	}

	@After
	public void close() {
		if (images != null) {
			images.stop(0);
		}
		TestSupport.closeDatabases();
	}

	/**
	 * Puts the data keys from, title, text and imageurl into the bundle that RemoteMessage reads.
	 * imageurl is left out entirely when null, so the message carries no picture.
	 */
	private static RemoteMessage message(String title, String text, String imageUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("from", "/topics/news");
		bundle.putString("title", title);
		bundle.putString("text", text);
		if (imageUrl != null) {
			bundle.putString("imageurl", imageUrl);
		}
		return new RemoteMessage(bundle);
	}

	/** Serves the app's launcher picture as image/png on loopback, as a picture server would. */
	private String servePicture() throws Exception {
		// The path is relative to the working directory, so this test must run from the module
		// root.
		final byte[] png = Files.readAllBytes(new File("src/main/res/drawable/ic_launcher.png").toPath());
		// Port 0 lets the OS pick a free port, read back into the URL below; a backlog of 0 uses
		// the system default.
		images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path under "/" gets the same bytes, so the file name in the returned URL does not
		// matter to the server.
		images.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				exchange.getResponseHeaders().add("Content-Type", "image/png");
				exchange.sendResponseHeaders(200, png.length);
				OutputStream out = exchange.getResponseBody();
				out.write(png);
				out.close();
			}
		});
		images.start();
		return "http://127.0.0.1:" + images.getAddress().getPort() + "/rally.png";
	}

	@Test
	public void messagesArePostedStoredAndListedWithTheirTime() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String picture = servePicture();
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		service.onMessageReceived(message("Rally today", "Ramlila Maidan at 4 pm", picture));
		// The second message is also read from id 0, so each message replaces the earlier
		// notification instead of adding one.
		Notification posted = shadowOf(manager).getNotification(0);
		assertNotNull(posted);
		assertEquals("Rally today", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Ramlila Maidan at 4 pm", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// EXTRA_PICTURE is filled by a big-picture style, so its presence shows the served image
		// was downloaded and attached.
		assertNotNull(posted.extras.get(Notification.EXTRA_PICTURE));
		// Waits until exactly one row is stored; the next call expects two, so every message adds
		// a row.
		stored(1);

		service.onMessageReceived(message("Booth meeting", "Sunday, 10 am", null));
		posted = shadowOf(manager).getNotification(0);
		assertEquals("Booth meeting", posted.extras.getString(Notification.EXTRA_TITLE));
		assertNull(posted.extras.get(Notification.EXTRA_PICTURE));
		ArrayList<Inc_Feed_Notification> rows = stored(2);

		NotificationView view = Robolectric.buildActivity(NotificationView.class).setup().get();
		final ListView list = (ListView) view.findViewById(R.id.notification_list);
		// The list's adapter is set after the screen opens, so the test polls for both the adapter
		// and its two rows.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		// Must match the adapter's pattern exactly, including the two spaces before the time;
		// mTimeStamp holds epoch milliseconds as a string.
		SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy  hh:mm aa");
		for (int i = 0; i < 2; i++) {
			Inc_Feed_Notification row = rows.get(i);
			View shown = list.getAdapter().getView(i, null, list);
			assertEquals(row.mTitle, text(shown, R.id.notification_header));
			assertEquals(row.mBody, text(shown, R.id.notification_title));
			assertEquals(format.format(new Date(Long.parseLong(row.mTimeStamp))), text(shown, R.id.notification_timestamp));
			// A row with an empty mIcon hides its image view (GONE), any other row shows it.
			assertEquals(row.mIcon.isEmpty() ? View.GONE : View.VISIBLE, shown.findViewById(R.id.feeds_image).getVisibility());
		}
		// Picks the rally row whichever order the database returns, since that order is not
		// asserted, and checks it kept the served URL.
		assertEquals(picture, rows.get(rows.get(0).mTitle.equals("Rally today") ? 0 : 1).mIcon);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Polls until the row count equals count, then reads the rows again to return them.
	 */
	private static ArrayList<Inc_Feed_Notification> stored(final int count) throws Exception {
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getNotification().size() == count;
			}
		});
		return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getNotification();
	}

	@Test
	public void newTokenIsSentWithTheDeviceIdWhenHomeOpens() throws Exception {
		// Only this test needs the server, which receives the token upload.
		TestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		// Fixes ANDROID_ID so the device's key in the server's devices object is known in advance.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "notifications-test-device");
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-4f2a");
		assertEquals("token-4f2a", app.getSharedPreferences("MEMBER_FILE_NAME", 0).getString("DEVICE_TOKEN", ""));

		// Opening the home screen is what sends the saved token; the test then polls store.json
		// until the device appears.
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JSONObject devices = TestSupport.serverStore().optJSONObject("devices");
				return devices != null && devices.has("notifications-test-device");
			}
		});
		JSONObject device = TestSupport.serverStore().getJSONObject("devices").getJSONObject("notifications-test-device");
		assertEquals("token-4f2a", device.getString("token_id"));
		assertEquals("A", device.getString("device_type"));
		assertEquals("INC", device.getString("org"));
	}
}
