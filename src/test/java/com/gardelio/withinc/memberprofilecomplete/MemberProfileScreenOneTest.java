package com.gardelio.withinc.memberprofilecomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;

import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;
import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.database.metadata.MetaDataDatabasseAccessClass;
import com.gardelio.withinc.model.DatabaseTableModel;
import com.gardelio.withinc.model.DocumentObjectClass;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.ReusableComponents;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wizard's personal-details page: its fields write into the activity's member, and a photo is
 * saved as a file, a document row and PHOTO_LINK, which the wizard then stores with the member.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileScreenOneTest {

	private MembershipDatabasseAccessClass db;
	private MetaDataDatabasseAccessClass meta;
	private MemberProfileScreenActivity activity;
	private MemberProfileScreenOne page;

	@Before
	public void open() throws Exception {
		TestSupport.freshApp();
		Application app = RuntimeEnvironment.getApplication();
		db = new MembershipDatabasseAccessClass(app, DatabaseTableModel.DATABASE_NAME, DatabaseTableModel.VERSION_NO);
		db.open();
		meta = new MetaDataDatabasseAccessClass(app, DatabaseTableModel.DATABASE_NAME_META, DatabaseTableModel.VERSION_NO_META);
		meta.open();
		ReusableComponents.getInstance().m_MembershipDatabasseAccessClass = db;
		ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass = meta;
	}

	@After
	public void close() {
		db.close();
		meta.close();
	}

	private void showPage(boolean declared) throws Exception {
		activity = Robolectric.buildActivity(MemberProfileScreenActivity.class).setup().get();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.mRequestMemberID != null;
			}
		});
		activity.mIsDeclarationStatusComplete = declared;
		page = new MemberProfileScreenOne();
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.basic_profile_content_frame, page).commitNow();
	}

	@Test
	public void fieldsWriteIntoTheMember() throws Exception {
		showPage(false);
		EditText voterId = (EditText) page.getView().findViewById(R.id.membership_profile_layout_1_editText_voter_id);

		voterId.setText("AB12");
		assertNull(activity.mMemberObject.VOTER_ID);
		assertNotNull(voterId.getError());

		voterId.setText("ABC1234567");
		assertEquals("ABC1234567", activity.mMemberObject.VOTER_ID);
		assertNull(voterId.getError());

		((RadioButton) page.getView().findViewById(R.id.membership_profile_layout_1_radioButton_female)).performClick();
		assertEquals("F", activity.mMemberObject.SEX_CODE);
	}

	@Test
	public void declaredMemberIsLocked() throws Exception {
		showPage(true);
		assertFalse(page.getView().findViewById(R.id.membership_profile_layout_1_editText_voter_id).isEnabled());
		assertFalse(page.getView().findViewById(R.id.membership_profile_layout_1_button_camera).isEnabled());
	}

	@Test
	public void cameraPhotoIsSavedRecordedAndStoredWithTheMember() throws Exception {
		showPage(false);
		final String memberId = activity.mRequestMemberID;

		for (int i = 0; i < 2; i++) {
			activity.mMemberObject.PHOTO_LINK = null;
			Intent data = new Intent();
			data.putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
			page.onActivityResult(MemberProfileScreenActivity.REQUEST_CAMERA, Activity.RESULT_OK, data);
			TestSupport.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return activity.mMemberObject.PHOTO_LINK != null;
				}
			});
		}

		assertEquals(memberId + ".jpg", activity.mMemberObject.PHOTO_LINK);
		File photo = new File(Environment.getExternalStorageDirectory().getPath() + "/"
				+ activity.getResources().getString(R.string.app_name) + "/Profile Images/" + memberId + ".jpg");
		assertTrue(photo.length() > 0);

		// The second photo replaced the first row.
		ArrayList<DocumentObjectClass> docs = db.getUserDocs(memberId, ReusableComponents.getInstance().APP_ID);
		assertEquals(1, docs.size());
		assertEquals("23", docs.get(0).key);
		assertEquals(photo.getAbsolutePath(), docs.get(0).value);

		// Other request codes and cancelled results are left alone.
		activity.mMemberObject.PHOTO_LINK = null;
		page.onActivityResult(MemberProfileScreenActivity.REQUEST_CAMERA, Activity.RESULT_CANCELED, new Intent());
		page.onActivityResult(4321, Activity.RESULT_OK, new Intent());
		assertNull(activity.mMemberObject.PHOTO_LINK);

		// Next stores the member, and with it the photo name.
		activity.mMemberObject.PHOTO_LINK = memberId + ".jpg";
		activity.mMemberObject.FIRST_NAME = "Asha";
		activity.findViewById(R.id.button2).performClick();
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Member_Object stored = db.GetFirstMemberDetails();
				return stored != null && (memberId + ".jpg").equals(stored.PHOTO_LINK);
			}
		});
		assertEquals(Constants.SYNC_STATUS_NILL, db.GetFirstMemberDetails().SYNC_STATUS);
	}
}
