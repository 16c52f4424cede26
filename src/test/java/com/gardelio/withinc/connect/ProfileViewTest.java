/*
 * Opens ProfileView with VERIFIED set either way and reads its text fields and picture. Setup
 * stores one member, then writes it again with PHOTO_LINK named after its temp id and barcode
 * KL12345678; the upsert keeps both writes in one row. The first test supplies the photo through a
 * stored user document; the second has none, so the picture comes from the withinc.s3.dir folder,
 * first missing and then present.
 */
package com.gardelio.withinc.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;
import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.utils.ReusableComponents;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drawer > Profile: the verified member's details with the photo from the stored document, else
 * downloaded through the AWS stand-in (a toast when it is not there either); before verification,
 * "Profile Details Unavailable".
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewTest {

	/**
	 * Stands in for the download source; created fresh for each test and removed afterwards.
	 */
	@Rule
	public TemporaryFolder s3 = new TemporaryFolder();

	private MembershipDatabasseAccessClass db;
	private Member_Object member;

	@Before
	public void open() throws Exception {
		TestSupport.freshApp();
		db = OTP_VerifiyViewTest.openDatabases();
		System.setProperty("withinc.s3.dir", s3.getRoot().getPath());
		member = OTP_VerifiyViewTest.storeMember(db);
		member.PHOTO_LINK = member.MEMBER_CONTACT_ID + ".jpg";
		member.BARCODE = "KL12345678";
		// Same temp id as the stored row, so this write updates that row rather than adding a
		// second member.
		db.putDataToTBLMemberContact(member);
	}

	@After
	public void close() {
		System.clearProperty("withinc.s3.dir");
		TestSupport.closeDatabases();
	}

	private static String text(ProfileView view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static ProfileView show(String verified) {
		// commit() is synchronous, so the activity built next reads this VERIFIED value in setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE).edit()
				.putString("VERIFIED", verified).commit();
		// Returns the activity after create, start and resume have run.
		return Robolectric.buildActivity(ProfileView.class).setup().get();
	}

	/** Waits until the photo view shows a picture of the given width (the placeholder is not one). */
	private static void waitForPhoto(ProfileView view, final int width) throws Exception {
		final ImageView picture = (ImageView) view.findViewById(R.id.profile_pic);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Drawable shown = picture.getDrawable();
				// The placeholder is not a BitmapDrawable of this width, so a match means the real
				// picture is shown.
				return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == width;
			}
		});
	}

	@Test
	public void verifiedMemberSeesTheirDetailsAndStoredPhotoOthersSeeNone() throws Exception {
		File picture = OTP_VerifiyViewTest.photo("stored.jpg", 44);
		// Document id "23" is joined to the member's temp id, as in the code screen test, with the
		// 44-wide picture's path as its value.
		db.addUserDocs(member.MEMBER_CONTACT_ID + "23", member.MEMBER_CONTACT_ID, "23", picture.getAbsolutePath(),
				ReusableComponents.getInstance().APP_ID);

		// "false" hides the member details: the name field shows a fixed message and two views are
		// GONE.
		ProfileView unverified = show("false");
		assertEquals("Profile Details Unavailable", text(unverified, R.id.profile_view_name));
		assertEquals(View.GONE, unverified.findViewById(R.id.profile_view_tableRow4).getVisibility());
		assertEquals(View.GONE, unverified.findViewById(R.id.textView_MemberId).getVisibility());

		final ProfileView view = show("true");
		// The details are filled in after the activity appears, so the name is awaited before the
		// other fields are read.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(view, R.id.profile_view_name).equals("Latha Pillai");
			}
		});
		// The stored state code KL is shown as its name from the metadata database.
		assertEquals("KERALA", text(view, R.id.profile_state));
		assertEquals("latha@example.com", text(view, R.id.profile_email));
		assertEquals("9847012345", text(view, R.id.profile_mobile));
		assertEquals("KL12345678", text(view, R.id.profile_barcode));
		assertEquals(View.VISIBLE, view.findViewById(R.id.profile_view_tableRow4).getVisibility());
		waitForPhoto(view, 44);
	}

	@Test
	public void photoWithoutStoredDocumentIsDownloadedElseNotFound() throws Exception {
		// Without a document row or a file in the s3 folder, the only result is the "not found"
		// toast.
		show("true");
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("Profile image not found", ShadowToast.getTextOfLatestToast());

		// The object sits at with.inc/KL/OM/<barcode>/<PHOTO_LINK>, the same layout the upload
		// test writes to.
		File object = new File(s3.getRoot(), "with.inc/KL/OM/KL12345678/" + member.PHOTO_LINK);
		object.getParentFile().mkdirs();
		File source = OTP_VerifiyViewTest.photo("source.jpg", 52);
		Files.copy(source.toPath(), object.toPath());
		// The download is expected in the Profile Images folder beside the source, named by
		// PHOTO_LINK; not existing yet means finding it later proves a download.
		final File local = new File(source.getParentFile(), member.PHOTO_LINK);
		assertFalse(local.exists());

		// Robolectric does not decode a picture given by Uri, so the view is checked for the downloaded file's Uri.
		final ImageView picture = (ImageView) show("true").findViewById(R.id.profile_pic);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// mUri is ImageView's private field, read by reflection because no public getter
				// exposes it.
				return Uri.fromFile(local).equals(ReflectionHelpers.getField(picture, "mUri"));
			}
		});
		// Equal lengths show the whole object was downloaded.
		assertEquals(source.length(), local.length());
	}
}
