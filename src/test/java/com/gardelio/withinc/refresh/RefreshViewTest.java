/*
 * Tests the RefreshView screen, which lists the shipped states under a Select All row and syncs
 * the ticked states' district and block data from the server that TestSupport starts. Each row is
 * read fresh from the adapter. The tests click rows and the Update button, which is found by its
 * position in the layout. A successful run must store META_DATA_SYNC_TIME, show "Updated
 * successfully", apply inserts, an update and a delete to the metadata database, and close on OK.
 * An answer missing its fields must show a failure, store no time and keep the screen open.
 */
package com.gardelio.withinc.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;
import com.gardelio.withinc.database.metadata.MetaDataDatabasseAccessClass;
import com.gardelio.withinc.model.DatabaseTableModel;
import com.gardelio.withinc.model.KeyValuePairClass;
import com.gardelio.withinc.model.MyVolley;
import com.gardelio.withinc.utils.ReusableComponents;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings > Update District/Block List: the shipped states with Select All, the refusal with no
 * state ticked, a sync that applies the stand-in's inserts, update and delete to metadata.sqlite, and
 * an answer that cannot be read, shown as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshViewTest {

	/**
	 * Opened and installed in ReusableComponents before each test so the screen and the assertions
	 * use the same metadata database.
	 */
	private MetaDataDatabasseAccessClass meta;

	@Before
	public void open() throws Exception {
		TestSupport.freshApp();
		TestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		MyVolley.init(app);
		meta = new MetaDataDatabasseAccessClass(app, DatabaseTableModel.DATABASE_NAME_META, DatabaseTableModel.VERSION_NO_META);
		meta.open();
		ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass = meta;
	}

	@After
	public void close() {
		meta.close();
	}

	private static View row(ListView list, int position) {
		// Building each row fresh from the adapter, with no recycled view, means the checkbox
		// shows the adapter's current state.
		return list.getAdapter().getView(position, null, list);
	}

	private static boolean ticked(ListView list, int position) {
		return ((CheckBox) row(list, position).findViewById(R.id.refresh_list_content_checkBox)).isChecked();
	}

	private static String text(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.refresh_list_content_textView)).getText().toString();
	}

	@Test
	public void selectAllThenUpdateAppliesTheServersChanges() throws Exception {
		final RefreshView view = Robolectric.buildActivity(RefreshView.class).setup().get();
		final ListView list = (ListView) view.findViewById(R.id.refresh_list_view);
		// The adapter is set asynchronously, so the list is read only after it appears.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// Row 0 is Select All and rows 1 to 3 are the three shipped states in alphabetical order.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Select All", text(list, 0));
		assertEquals("DELHI", text(list, 1));
		assertEquals("KERALA", text(list, 2));
		assertEquals("UTTAR PRADESH", text(list, 3));

		// The Update button is the second child of the list's parent, so this depends on the
		// layout's child order.
		View update = ((ViewGroup) list.getParent()).getChildAt(1);
		update.performClick();
		// With nothing ticked, Update shows this toast instead of syncing.
		assertEquals("Select State to proceed", ShadowToast.getTextOfLatestToast());

		// Select All ticks every row; unticking one row unticks Select All too; Select All again ticks all.
		list.performItemClick(row(list, 0), 0, 0);
		for (int i = 0; i < 4; i++) {
			assertTrue(ticked(list, i));
		}
		// Unticking KERALA must also untick Select All while leaving DELHI ticked.
		list.performItemClick(row(list, 2), 2, 2);
		assertFalse(ticked(list, 0));
		assertFalse(ticked(list, 2));
		assertTrue(ticked(list, 1));
		list.performItemClick(row(list, 0), 0, 0);
		for (int i = 0; i < 4; i++) {
			assertTrue(ticked(list, i));
		}

		// Taken before the click, so the stored sync time, in milliseconds, must not be earlier
		// than this.
		final long before = System.currentTimeMillis();
		update.performClick();
		// The sync time preference is written once the sync has succeeded, so its presence ends
		// the wait.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PreferenceManager.getDefaultSharedPreferences(view).contains("META_DATA_SYNC_TIME");
			}
		});
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Updated successfully", shadowOf(done).getMessage().toString());
		String stored = PreferenceManager.getDefaultSharedPreferences(view).getString("META_DATA_SYNC_TIME", null);
		assertTrue(Long.parseLong(stored) >= before);

		// Inserts, the UPDATE of district 102 and the DELETE of block 103 all reached metadata.sqlite.
		ArrayList<KeyValuePairClass> districts = meta.getDistrict("KL");
		// Kerala ends with two districts, Ernakulam first; UP01B01 was deleted, so its name lookup
		// returns null.
		assertEquals(2, districts.size());
		assertEquals("Ernakulam", districts.get(0).value);
		assertEquals("KL01", districts.get(1).key);
		assertEquals("Thiruvananthapuram", districts.get(1).value);
		assertEquals(1, meta.getDistrict("DL").size());
		assertEquals("Nemom", meta.getBlockName("KL", "KL01", "KL01B01"));
		assertNull(meta.getBlockName("UP", "UP01", "UP01B01"));
		assertEquals(1, meta.getParliment("UP").size());
		assertEquals(170, meta.getBooth("KL", "KLP01", "KLA001").size());

		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// On success, OK closes the screen.
		assertTrue(view.isFinishing());
	}

	@Test
	public void anUnreadableAnswerIsReportedAsAFailureAndKeepsTheScreen() throws Exception {
		// an item without its fields1
		File answer = new File(TestSupport.SERVER_STATE, "metadata_answer.json");
		// The answer's only item names a table and carries no fields, so it cannot be applied.
		Files.write(answer.toPath(), "{\"items\": [{\"table_name\": \"TBL_DISTRICT_INC\"}]}".getBytes(StandardCharsets.UTF_8));
		try {
			final RefreshView view = Robolectric.buildActivity(RefreshView.class).setup().get();
			final ListView list = (ListView) view.findViewById(R.id.refresh_list_view);
			TestSupport.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return list.getAdapter() != null;
				}
			});
			// Ticking Select All ticks every state so that Update actually runs.
			list.performItemClick(row(list, 0), 0, 0);
			((ViewGroup) list.getParent()).getChildAt(1).performClick();
			TestSupport.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
					// ProgressDialog is itself an AlertDialog, so it is skipped to wait for the
					// result dialog instead.
					return latest != null && !(latest instanceof ProgressDialog);
				}
			});
			AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Update failed. Please try again.", shadowOf(done).getMessage().toString());
			// A failed sync must not record a sync time.
			assertFalse(PreferenceManager.getDefaultSharedPreferences(view).contains("META_DATA_SYNC_TIME"));

			done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Unlike success, OK on the failure message leaves the screen open for another try.
			assertFalse(view.isFinishing());
		} finally {
			// The answer file is removed even when an assertion fails, so later tests get the
			// server's usual answer.
			answer.delete();
		}
	}
}
