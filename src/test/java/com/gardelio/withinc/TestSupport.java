package com.gardelio.withinc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.ReusableComponents;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helpers: the server stand-in of stubs/ (started once, on the port of Constants.BASE_URL, with
 * its state in target/stub-server-PORT), a fresh ReusableComponents for each test, and waiting on
 * the main looper for Volley and AsyncTask results.
 */
public final class TestSupport {

	public static final File SERVER_STATE = new File("target/stub-server-" + port());
	private static Process sServer;

	private TestSupport() {
	}

	/** Drops the process-wide state a previous test left: its database handles belong to files that are gone. */
	public static void freshApp() throws Exception {
		Field instance = ReusableComponents.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static int port() {
		try {
			return new URL(Constants.BASE_URL).getPort();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Closes the database handles the screens of a test opened, if any. */
	public static void closeDatabases() {
		if (ReusableComponents.getInstance().m_MembershipDatabasseAccessClass != null) {
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.close();
		}
		if (ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass != null) {
			ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.close();
		}
	}

	/** The title in a screen's action bar. */
	public static String title(android.app.Activity screen) {
		return ((android.widget.TextView) screen.findViewById(R.id.action_bar_custom_title)).getText().toString();
	}

	public static synchronized void startServer() throws Exception {
		URL base = new URL(Constants.BASE_URL);
		try {
			// already running, started from another test sandbox's copy of this class
			new Socket(base.getHost(), base.getPort()).close();
			return;
		} catch (Exception notRunning) {
		}
		deleteTree(SERVER_STATE);
		SERVER_STATE.getParentFile().mkdirs();
		sServer = new ProcessBuilder("python3", "stubs/server.py", "--port", String.valueOf(base.getPort()), "--state",
				SERVER_STATE.getPath()).redirectErrorStream(true).redirectOutput(new File(SERVER_STATE.getPath() + ".log"))
				.start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				sServer.destroy();
			}
		});
		for (int i = 0; i < 100; i++) {
			try {
				new Socket(base.getHost(), base.getPort()).close();
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("server stand-in did not start");
	}

	/** The last line the server wrote to its outbox. */
	public static JSONObject lastOutboxEntry() throws Exception {
		List<String> lines = Files.readAllLines(new File(SERVER_STATE, "outbox.jsonl").toPath(), StandardCharsets.UTF_8);
		return new JSONObject(lines.get(lines.size() - 1));
	}

	public static JSONObject serverStore() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(new File(SERVER_STATE, "store.json").toPath()),
				StandardCharsets.UTF_8));
	}

	/** Runs the main looper until the condition holds, for up to 15 seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not met in time");
	}

	/**
	 * Runs send, then the main looper one task at a time until send's request is queued, then
	 * leave, then the main looper until that request's answer is delivered.
	 */
	public static void leaveBeforeAnswer(Runnable send, Runnable leave) throws Exception {
		final Request<?>[] sent = new Request<?>[1];
		final boolean[] answered = new boolean[1];
		RequestQueue.RequestEventListener events = new RequestQueue.RequestEventListener() {
			public void onRequestEvent(Request<?> request, int event) {
				if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && sent[0] == null) {
					sent[0] = request;
				}
				answered[0] |= event == RequestQueue.RequestEvent.REQUEST_FINISHED && request == sent[0];
			}
		};
		MyVolley.getRequestQueue().addRequestEventListener(events);
		try {
			send.run();
			for (int i = 0; sent[0] == null; i++) {
				if (i == 300) {
					throw new AssertionError("no request sent");
				}
				if (shadowOf(Looper.getMainLooper()).isIdle()) {
					Thread.sleep(50);
				} else {
					shadowOf(Looper.getMainLooper()).runOneTask();
				}
			}
			leave.run();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return answered[0];
				}
			});
		} finally {
			MyVolley.getRequestQueue().removeRequestEventListener(events);
		}
	}

	/** From now until the test ends, AsyncTasks wait in the returned list instead of running. */
	public static List<Runnable> holdTasks() {
		final List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable task) {
				held.add(task);
			}
		});
		return held;
	}

	/** Runs the background work of the tasks held so far, then their results on the main looper. */
	public static void runHeld(List<Runnable> held) {
		List<Runnable> now = new ArrayList<Runnable>(held);
		held.clear();
		for (Runnable task : now) {
			task.run();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
