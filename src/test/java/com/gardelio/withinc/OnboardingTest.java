/*
 * One test follows the launch path screen by screen. It resolves the launcher intent, builds each
 * welcome activity from the intent the previous one started, taps that screen's button and checks
 * the next class. It then finishes Manage News and checks that MainActivity shows HomeFragment. A
 * second start of the first welcome screen, with FIRST_TIME_USER now set, must finish at once and
 * start MainActivity. save draws every screen reached to a PNG, or writes its visible texts
 * through texts when drawing throws. NATIVE graphics mode and the fixed qualifiers give real
 * drawing at a set size.
 */
package com.gardelio.withinc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gardelio.withinc.update.HomeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as a person meets it: the launcher's welcome screens, Manage News, then home;
 * a later start goes straight home. Each screen reached is saved to target/screens/NN-name.png
 * (or, where this machine cannot draw, its texts to NN-name.txt), so this test also serves to
 * start the app and look at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OnboardingTest {

	/**
	 * Relative to the working directory, so the files land in the module's target folder.
	 */
	private static final File SCREENS = new File("target/screens");

	@Before
	public void fresh() throws Exception {
		TestSupport.freshApp();
		TestSupport.startServer();
	}

	@After
	public void close() {
		TestSupport.closeDatabases();
	}

	@Test
	public void firstStartWalksWelcomeAndManageNewsToHomeAndLaterStartsGoHome() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher entry of the manifest must be the first welcome screen, since the walk
		// starts there.
		assertEquals(WelcomScreen1.class.getName(), launch.getComponent().getClassName());

		Intent next = walk(Robolectric.buildActivity(WelcomScreen1.class, launch).setup().get(), "01-welcome",
				WelcomeScreen2.class);
		next = walk(Robolectric.buildActivity(WelcomeScreen2.class, next).setup().get(), "02-overview",
				WelcomeScreen3.class);
		next = walk(Robolectric.buildActivity(WelcomeScreen3.class, next).setup().get(), "03-membership-overview",
				LoginActivity.class);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		save(login, "04-manage-news");
		// R.id.test is the control that ends onboarding: it sets FIRST_TIME_USER to DONE and
		// starts MainActivity.
		login.findViewById(R.id.test).performClick();
		assertEquals("DONE", PreferenceManager.getDefaultSharedPreferences(app).getString("FIRST_TIME_USER", ""));
		next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
		save(home, "05-home");

		// Uses the same launch intent as the first start; the saved preference now sends it
		// straight home.
		WelcomScreen1 later = Robolectric.buildActivity(WelcomScreen1.class, launch).setup().get();
		assertTrue(later.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent()
				.getClassName());
	}

	/** Saves the screen, taps its one button (the layout's android:onClick) and returns what it started. */
	private static Intent walk(Activity screen, String name, Class<?> expected) throws Exception {
		save(screen, name);
		// Takes the first Button found in the content view, which walk assumes is the screen's
		// only one.
		Button button = button(screen.findViewById(android.R.id.content));
		button.performClick();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return started;
	}

	/**
	 * Searches depth-first in child order and returns the first Button met, or null when the tree
	 * has none.
	 */
	private static Button button(View view) {
		if (view instanceof Button) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Draws the window into target/screens/NAME.png; where drawing fails, lists its texts in NAME.txt. */
	private static void save(Activity screen, String name) throws Exception {
		SCREENS.mkdirs();
		// Runs pending main-looper work, such as posted layout or list filling, so the drawing
		// shows the settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = screen.getWindow().getDecorView();
		File png = new File(SCREENS, name + ".png");
		try {
			// createBitmap throws for a zero width or height, which also leads to the text
			// fallback.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			OutputStream out = new FileOutputStream(png);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Throwable cannotDraw) {
			// Removes any partly written PNG so only the .txt file describes this screen.
			png.delete();
			StringBuilder texts = new StringBuilder();
			texts(decor, texts);
			Files.write(new File(SCREENS, name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void texts(View view, StringBuilder out) {
		// Skips views that are not VISIBLE, and everything under them, so hidden texts are left
		// out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews, so their labels are listed too, one line per non-empty text in
		// tree order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
