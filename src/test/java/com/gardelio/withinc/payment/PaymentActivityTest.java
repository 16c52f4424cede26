/*
 * Tests PaymentActivity against the server that TestSupport starts, with MainActivity set up first
 * so that ReusableComponents holds the database. openPay waits until the members label reads as
 * expected and then checks the amount. validToken appends a token to the server's state file. pay
 * enters a token, presses Pay and returns the next dialog's text. The tests cover pricing, refused
 * and accepted tokens, status updates after payment, the empty case and a held pricing task.
 */
package com.gardelio.withinc.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardelio.withinc.MainActivity;
import com.gardelio.withinc.R;
import com.gardelio.withinc.TestSupport;
import com.gardelio.withinc.connect.GetBarCodeView;
import com.gardelio.withinc.connect.GetBarCodeViewTest;
import com.gardelio.withinc.database.MembershipDatabasseAccessClass;
import com.gardelio.withinc.model.Member_Object;
import com.gardelio.withinc.utils.Constants;
import com.gardelio.withinc.utils.ReusableComponents;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Pay: the total of the stored unpaid members by the payment criteria (a BPL card makes it 5), the
 * token check, and the server stand-in's answer, unpaid unless the test made the token valid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

	private MembershipDatabasseAccessClass db;

	@Before
	public void open() throws Exception {
		TestSupport.freshApp();
		TestSupport.startServer();
		GetBarCodeViewTest.nameNetworks();
		// db is read from ReusableComponents only after MainActivity is set up; close() later
		// closes both databases held there.
		Robolectric.buildActivity(MainActivity.class).setup();
		db = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass;
	}

	@After
	public void close() {
		db.close();
		ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.close();
	}

	public static PaymentActivity openPay(final String members, String amount) throws Exception {
		final PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		final TextView total = (TextView) pay.findViewById(R.id.payment_layout_spinner_payment_mode_total_records);
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The members label is the signal that pricing has finished; the amount is checked
				// once it matches.
				return total.getText().toString().equals(members);
			}
		});
		assertEquals(amount, ((TextView) pay.findViewById(R.id.payment_layout_spinner_payment_mode_total)).getText().toString());
		return pay;
	}

	/** A token the billing stand-in accepts: written by the test into its state, which the app cannot reach. */
	public static String validToken() throws Exception {
		// nanoTime makes each call's token distinct; the writer appends, so tokens written earlier
		// stay valid.
		String token = "T4-" + System.nanoTime();
		FileWriter tokens = new FileWriter(new File(TestSupport.SERVER_STATE, "valid_tokens.txt"), true);
		tokens.write(token + "\n");
		tokens.close();
		return token;
	}

	public static String pay(PaymentActivity pay, String token) throws Exception {
		// The dialog showing before the click is passed on so that nextDialog returns only the one
		// this payment raises.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) pay.findViewById(R.id.payment_layout_spinner_payment_mode_token_input)).setText(token);
		// On this screen basic_profile_upload_image is the Pay button.
		pay.findViewById(R.id.basic_profile_upload_image).performClick();
		return GetBarCodeViewTest.nextDialog(before);
	}

	private String paymentStatus(String tempId) {
		return db.getSpecificPaymentMember(tempId).payment_status;
	}

	@Test
	public void paysForTheMembersReferredByTheSearchedMember() throws Exception {
		GetBarCodeViewTest.searchAndConfirm(Robolectric.buildActivity(GetBarCodeView.class).setup().get(), "KL10000001");
		// OBC man 10, SC woman 5, ST man 5; the searched member has paid already.
		PaymentActivity pay = openPay("Members = 3", "Amount = 20");

		((Spinner) pay.findViewById(R.id.payment_layout_spinner_payment_mode)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, pay.findViewById(R.id.payment_layout_token_layout).getVisibility());

		// A blank token is refused locally with no payment made.
		assertEquals("Enter token number to proceed", pay(pay, "  "));
		assertEquals("Payment unsuccessful. The token is not valid.", pay(pay, "T4-NOT-ISSUED"));
		// A refused token leaves the referred member unpaid ("0").
		assertEquals("0", paymentStatus("1735000000002"));

		String answer = pay(pay, validToken());
		// The server marks the searched member's record paid and its transaction id appears in the
		// success message.
		JSONObject paid = TestSupport.serverStore().getJSONObject("members").getJSONObject("KL10000004");
		assertEquals("1", paid.getString("payment_status"));
		assertEquals("Payment succesful.\n Transaction ID: " + paid.getString("transaction_id"), answer);
		// The local payment statuses of all three referred members change asynchronously after the
		// answer.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(paymentStatus("1735000000002")) && "1".equals(paymentStatus("1735000000003"))
						&& "1".equals(paymentStatus("1735000000004"));
			}
		});
		assertEquals(paid.getString("transaction_id"), db.getSpecificPaymentMember("1735000000004").payment_transation_id);
	}

	/**
	 * Stores one synced member with the given category, sex, edit status and payment status;
	 * BARCODE is "UP" plus the id.
	 */
	private void store(String tempId, String category, String sex, String editStatus, String paid) {
		Member_Object member = new Member_Object();
		member.MEMBER_CONTACT_ID = tempId;
		member.BARCODE = "UP" + tempId;
		member.FIRST_NAME = "Member" + tempId;
		member.CATEGORY_CODE = category;
		member.SEX_CODE = sex;
		member.EDIT_STATUS = editStatus;
		member.SYNC_STATUS = Constants.SYNC_STATUS_COMPLETE;
		member.PAYMENT_STATUS = paid;
		db.putDataToTBLMemberContact(member);
	}

	@Test
	public void onlyDeclaredUnpaidMembersArePricedAndABplCardMakesItFive() throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		PaymentActivity empty = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		// With no members stored, the screen shows this dialog, and its OK button finishes the
		// activity.
		assertEquals("No users found for Payments", GetBarCodeViewTest.nextDialog(before));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(empty.isFinishing());

		// Only members with edit status "1" and payment status "0" are priced: 5000001 and
		// 5000002, 10 each, giving 20.
		store("5000001", "OBC", "F", "1", "0");
		store("5000002", "GEN", "M", "1", "0");
		store("5000003", "SC", "M", "1", "1");
		store("5000004", "ST", "F", "0", "0");
		openPay("Members = 2", "Amount = 20");

		// A document under key "25" on 5000001 brings that member down to 5, so the total becomes
		// 5 + 10 = 15.
		db.addUserDocs("1", "5000001", "25", "bpl.jpg", ReusableComponents.getInstance().APP_ID);
		openPay("Members = 2", "Amount = 15");

		// Pay stays off while the members read are being priced.
		List<Runnable> held = TestSupport.holdTasks();
		PaymentActivity pricing = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		View payButton = pricing.findViewById(R.id.basic_profile_upload_image);
		TestSupport.runHeld(held);
		// After the first runHeld one task is still held and Pay remains disabled; running the
		// held tasks again fills in the amount and enables Pay.
		assertEquals(1, held.size());
		assertFalse(payButton.isEnabled());
		TestSupport.runHeld(held);
		assertEquals("Amount = 15", ((TextView) pricing.findViewById(R.id.payment_layout_spinner_payment_mode_total)).getText().toString());
		assertTrue(payButton.isEnabled());
	}
}
