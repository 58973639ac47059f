/*
 * Robolectric tests of the Me tab: signing in, creating a member id if needed, then using the Me
 * screen, its personal info page, feedback, the profile picture and logout against the test
 * server's customers, members and feedback records. meAfter and personalInfo are the entry
 * helpers, and they set the shared tabs field that the other steps read. Failure paths follow one
 * pattern: remove a server record, expect an error toast, put the record back and retry. Some
 * tests set static or system state (a system property, Constants fields), and these must be
 * restored or reset where shown so later tests are not affected.
 */
package com.zalsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galroRex.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalsania.activitygroups.MeAnimatedActivity;
import com.zalsania.activitys.ConfirmFeedBack;
import com.zalsania.activitys.CreateMemberShipActivity;
import com.zalsania.activitys.FeedbackActivity;
import com.zalsania.activitys.LoginActivityForExistingUser;
import com.zalsania.activitys.MeActivityForExistingUser;
import com.zalsania.activitys.MeActivityForNewUser;
import com.zalsania.activitys.PersonalInfoActivity;
import com.zalsania.activitys.SignInActivity;
import com.zalsania.helper.Constants;
import com.zalsania.host.DeviceMediaProvider;
import com.zalsania.host.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J10-J12: the Me tab for new and existing users, personal info, and logout. */
public class MeTabTest extends Host {

	/**
	 * Set by meAfter or directly by a test before any TabsTest.shown(tabs) call.
	 */
	private INetTabActivity tabs;

	/** The Me tab after signing in with provider, creating a member id for an account new to the server. */
	private Activity meAfter(int provider) throws Exception {
		signInWith(provider);
		// peekNextStartedActivity does not consume the intent, so next(...) below can still pick
		// the same activity up.
		if (shadowOf(app).peekNextStartedActivity().getComponent().getClassName().equals(CreateMemberShipActivity.class.getName())) {
			final CreateMemberShipActivity choice = next(CreateMemberShipActivity.class);
			// The choice screen only appears for an account the server does not know, so a member
			// id is created here and the screen's finish is awaited before the tabs are read.
			choice.findViewById(R.id.cm_lm_create_wangyu_id_button).performClick();
			waitFor(() -> choice.isFinishing());
		}
		tabs = next(INetTabActivity.class);
		return TabsTest.shown(tabs);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static Dialog dialog() {
		// Returns the most recently shown dialog, so each caller must open its dialog right before
		// reading it.
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aNewUserCreatesAMemberIdOnTheMeTab() throws Exception {
		signInWith(R.id.qq);
		// Skipping leaves the account without a member id, so the Me tab shows the new-user
		// screen.
		next(CreateMemberShipActivity.class).findViewById(R.id.skip_textView).performClick();
		tabs = next(INetTabActivity.class);
		final MeActivityForNewUser me = (MeActivityForNewUser) TabsTest.shown(tabs);
		assertEquals("Eve Zhang", text(me, R.id.profile_name_in_me));
		click(me, R.id.create_wangyu_id_button_in_me);
		// Creating the id swaps the tab to the existing-user screen, which must show the same id
		// that was saved.
		waitFor(() -> TabsTest.shown(tabs) instanceof MeActivityForExistingUser);
		assertEquals(saved("member_id"), text(TabsTest.shown(tabs), R.id.wangyu_id_textView));
		assertEquals("Eve Zhang", server.customers.get(saved("user_id")).getString("firstname"));
	}

	@Test
	public void aNewUserLinksAMemberIdFromTheMeTab() throws Exception {
		signInWith(R.id.qq);
		next(CreateMemberShipActivity.class).findViewById(R.id.skip_textView).performClick();
		tabs = next(INetTabActivity.class);
		click(TabsTest.shown(tabs), R.id.link_wangyu_id_button_in_me);
		nextIntent(LoginActivityForExistingUser.class);
	}

	@Test
	public void anExistingUserSeesNameMemberIdAndItsQrCode() throws Exception {
		// a profile picture address that answers with no image
		System.setProperty("facebook.picture", System.getProperty("backend.url") + "/fetchterms");
		Activity me;
		try {
			me = meAfter(R.id.facebook);
			// Waiting until the AsyncTask pool has no active task makes sure the picture download
			// has ended before checking that no profile file was written.
			waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		} finally {
			System.clearProperty("facebook.picture");
		}
		// The answer was not an image, so no profile picture file may exist.
		assertFalse(Constants.sProfileFilePath.exists());
		assertEquals("Alice Chen", text(me, R.id.profile_name_in_me));
		assertEquals("880001", text(me, R.id.wangyu_id_textView));
		Bitmap qr = ((BitmapDrawable) ((ImageView) me.findViewById(R.id.wangyu_qr_code_image)).getDrawable()).getBitmap();
		// The QR bitmap's ARGB pixels are copied into an int array, turned into a luminance source
		// and binarized for ZXing, and the decoded text must equal the member id shown.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		assertEquals("880001", new QRCodeReader().decode(image).getText());
	}

	@Test
	public void resetPasswordSendsTheNewOneAndAnEmptyOneOnlyToasts() throws Exception {
		final Activity me = meAfter(R.id.facebook);
		click(me, R.id.reset_password_layout);
		// An empty password only shows a toast and sends nothing.
		dialog().findViewById(R.id.insert_new_paswword_ok_button).performClick();
		assertEquals("Please Insert New Password", ShadowToast.getTextOfLatestToast());
		// Removing the member record makes the server reject the change, which must produce the
		// failure toast.
		JSONObject member = server.members.remove("880001");
		((EditText) dialog().findViewById(R.id.insert_new_paswword_edittext)).setText("new-pass");
		dialog().findViewById(R.id.insert_new_paswword_ok_button).performClick();
		waitFor(() -> "The password could not be changed, please try again".equals(ShadowToast.getTextOfLatestToast()));
		server.members.put("880001", member);
		// The dialog is opened again before the retry, so the retry uses the newest dialog.
		click(me, R.id.reset_password_layout);
		((EditText) dialog().findViewById(R.id.insert_new_paswword_edittext)).setText("new-pass");
		dialog().findViewById(R.id.insert_new_paswword_ok_button).performClick();
		// Success is judged by the server's stored password, not by anything on screen.
		waitFor(() -> server.members.get("880001").getString("password").equals("new-pass"));
	}

	@Test
	public void feedbackIsSentThenConfirmedAndBackReturnsToMe() throws Exception {
		meAfter(R.id.facebook);
		click(TabsTest.shown(tabs), R.id.feedback_layout);
		FeedbackActivity feedback = (FeedbackActivity) TabsTest.shown(tabs);
		click(feedback, R.id.feedback_submit_button);
		// An empty feedback text only toasts.
		assertEquals("Please enter your feedback before submiting", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_edittext)).setText("More chairs, please");
		// Without the customer record the send fails, and the screen must stay on feedback.
		JSONObject alice = server.customers.remove("1");
		click(feedback, R.id.feedback_submit_button);
		waitFor(() -> "Feedback could not be sent, please try again".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(TabsTest.shown(tabs) == feedback);
		server.customers.put("1", alice);
		click(feedback, R.id.feedback_submit_button);
		waitFor(() -> TabsTest.shown(tabs) instanceof ConfirmFeedBack);
		// The server must hold the text and the sender's user id "1".
		assertEquals("More chairs, please", server.feedback.get(0).getString("feedback"));
		assertEquals("1", server.feedback.get(0).getString("userid"));
		click(TabsTest.shown(tabs), R.id.header_back_button);
		MeAnimatedActivity group = (MeAnimatedActivity) tabs.getCurrentActivity();
		// Back must animate to the group's first child, id0, and leave a single id in mIdList.
		waitFor(() -> group.mAnimator.getCurrentView() == ((Activity) group.getLocalActivityManager().getActivity("id0")).getWindow().getDecorView());
		assertEquals(1, group.mIdList.size());
	}

	private PersonalInfoActivity personalInfo() throws Exception {
		click(TabsTest.shown(tabs), R.id.profile_parent_layout);
		// The condition is always true; the call is there for what waitFor does before checking
		// it, so that the cast afterwards sees the opened screen.
		waitFor(() -> true);
		return (PersonalInfoActivity) TabsTest.shown(tabs);
	}

	@Test
	public void personalInfoShowsTheSavedProfileAndSendsEachEdit() throws Exception {
		meAfter(R.id.facebook);
		PersonalInfoActivity info = personalInfo();
		assertEquals("Alice Chen", text(info, R.id.personal_info_name_textView));
		// The date of birth is shown in dd.MM.yyyy form.
		assertEquals("05.11.1990", text(info, R.id.personal_info_dateofbirth_textView));
		assertEquals("880001", text(info, R.id.personal_info_wangyu_id_textView));

		// Same failure pattern as elsewhere: without the customer the name change must toast, and
		// after restoring it the retry must reach the server.
		JSONObject alice = server.customers.remove("1");
		click(info, R.id.personal_info_name_parent_rLayout);
		((EditText) dialog().findViewById(R.id.insert_name_edittext)).setText("Alice C.");
		dialog().findViewById(R.id.insert_name_ok_button).performClick();
		waitFor(() -> "Personal information could not be updated, please try again".equals(ShadowToast.getTextOfLatestToast()));
		server.customers.put("1", alice);
		click(info, R.id.personal_info_name_parent_rLayout);
		((EditText) dialog().findViewById(R.id.insert_name_edittext)).setText("Alice C.");
		dialog().findViewById(R.id.insert_name_ok_button).performClick();
		waitFor(() -> server.customers.get("1").getString("firstname").equals("Alice C."));

		click(info, R.id.personal_info_gender_parent_rLayout);
		Dialog gender = dialog();
		gender.findViewById(R.id.insert_gender_textView).performClick();
		LinearLayout choices = (LinearLayout) gender.findViewById(R.id.gender_textView_parent_lLayout);
		// The second choice row is reached through its male_textView id, and the screen is
		// expected to show "Female" afterwards.
		choices.getChildAt(1).findViewById(R.id.male_textView).performClick();
		gender.findViewById(R.id.insert_gender_ok_button).performClick();
		assertEquals("Female", text(info, R.id.personal_info_gender_textView));

		click(info, R.id.personal_info_mobile_parent_rLayout);
		((EditText) dialog().findViewById(R.id.insert_phonenumber_edittext)).setText("13811112222");
		dialog().findViewById(R.id.insert_phonenumber_ok_button).performClick();
		waitFor(() -> server.customers.get("1").getString("mobile").equals("13811112222"));

		click(info, R.id.personal_info_dateofbirth_parent_rLayout);
		Dialog birthday = dialog();
		birthday.findViewById(R.id.insert_dateofbirth_month_textView).performClick();
		DatePickerDialog monthPicker = (DatePickerDialog) dialog();
		// DatePicker months are zero-based, so month 2 here is March, and the server must receive
		// "05.03.1990".
		monthPicker.getDatePicker().updateDate(1990, 2, 5);
		monthPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		birthday.findViewById(R.id.insert_dateofbirth_ok_button).performClick();
		waitFor(() -> server.customers.get("1").getString("dob").equals("05.03.1990"));

		click(info, R.id.personal_info_email_parent_rLayout);
		((EditText) dialog().findViewById(R.id.insert_email_edittext)).setText("alice@");
		// An address without a domain is refused with a toast and the dialog stays open, so the
		// same dialog is reused below.
		dialog().findViewById(R.id.insert_email_ok_button).performClick();
		assertEquals("The email id is invalid", ShadowToast.getTextOfLatestToast());
		((EditText) dialog().findViewById(R.id.insert_email_edittext)).setText("alice.c@example.com");
		dialog().findViewById(R.id.insert_email_ok_button).performClick();
		waitFor(() -> server.customers.get("1").getString("email").equals("alice.c@example.com"));
		// Each edit sends the whole profile, so the login type "FB" and the gender chosen earlier
		// arrive along with the email.
		assertEquals("FB", server.customers.get("1").getString("loginby"));
		assertEquals("Female", server.customers.get("1").getString("gender"));
	}

	@Test
	public void personalInfoShowsTheServersProfileOnceEdited() throws Exception {
		meAfter(R.id.facebook);
		// With user_updated set to "true" the screen loads the profile from the server, so the
		// server's values must appear, including an empty date of birth.
		save("user_updated", "true");
		server.customers.get("1").put("firstname", "Alice From Server").put("mobile", "13899990000").put("dob", "");
		final PersonalInfoActivity info = personalInfo();
		waitFor(() -> text(info, R.id.personal_info_name_textView).equals("Alice From Server"));
		assertEquals("13899990000", text(info, R.id.personal_info_mobile_textView));
		assertEquals("", text(info, R.id.personal_info_dateofbirth_textView));
	}

	private static File picture(File file) throws Exception {
		// Writes a 64x48 PNG and creates the parent folders first; a width of 64 is how the tests
		// recognise this picture on screen.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private static int shownPictureWidth() {
		// Reads the static image view, so it only works after PersonalInfoActivity has been
		// created.
		return ((BitmapDrawable) PersonalInfoActivity.mProfilePictureImageView.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void thePictureComesFromTheCameraOrTheGallery() throws Exception {
		// The provider is registered under the authority "media" so that the gallery Uri built
		// below can be resolved.
		DeviceMediaProvider media = Robolectric.buildContentProvider(DeviceMediaProvider.class).create("media").get();
		meAfter(R.id.facebook);
		PersonalInfoActivity info = personalInfo();
		MeAnimatedActivity group = (MeAnimatedActivity) tabs.getCurrentActivity();

		PersonalInfoActivity.mProfilePictureImageView.performClick();
		dialog().findViewById(R.id.take_new_photo_btn).performClick();
		// The activity group starts the camera for a result, so the result is delivered to the
		// group, not to the info screen.
		Intent camera = shadowOf((Activity) group).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The picture file has to exist before RESULT_OK is sent, since the camera result carries
		// no data.
		picture(Constants.sProfileFilePath);
		shadowOf((Activity) group).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(64, shownPictureWidth());

		PersonalInfoActivity.mProfilePictureImageView.performClick();
		dialog().findViewById(R.id.choose_from_existing_img_btn).performClick();
		Intent gallery = shadowOf((Activity) group).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = media.add(picture(new File(info.getCacheDir(), "picked.png")).getPath());
		// Clearing the bitmap first means a non-null value afterwards proves the gallery pick
		// loaded it.
		Constants.sProfileImageBitmap = null;
		shadowOf((Activity) group).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		assertTrue(Constants.sProfileImageBitmap != null);
		assertEquals(64, shownPictureWidth());
	}

	@Test
	public void logoutReturnsToSignInForEachProvider() throws Exception {
		// Each of the four sign-in buttons is logged out in turn, with freshProcess between runs
		// so that each starts clean.
		for (int provider : new int[] { R.id.facebook, R.id.weibo, R.id.google_plus, R.id.qq }) {
			meAfter(provider);
			final PersonalInfoActivity info = personalInfo();
			click(info, R.id.header_logout_button);
			dialog().findViewById(R.id.logout_popup_ok_button).performClick();
			waitFor(() -> info.isFinishing());
			nextIntent(SignInActivity.class);
			// Logout must reset already_login to "false" and isloginwith to "".
			assertEquals("false", saved("already_login"));
			assertEquals("", saved("isloginwith"));
			freshProcess();
		}
		// After the loop, none of the provider sessions may still be signed in.
		assertTrue(!com.sromku.simple.fb.SimpleFacebook.getInstance(tabs).isLogin());
		assertTrue(!com.zalsania.weibo.AccessTokenKeeper.readAccessToken(app).isSessionValid());
		assertTrue(!com.google.android.gms.common.ConnectionResult.isSignedIn(app));
	}
}
