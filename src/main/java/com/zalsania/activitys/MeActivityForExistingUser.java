/*
 * Builds the "Me" tab for an existing member. It shows the stored profile name, the member id both
 * as text and as a QR code, and a profile picture. It runs inside a MeAnimatedActivity. Through
 * that parent, the profile and feedback rows open child screens, while the reset row opens a
 * dialog whose OK button runs the ResetPassword task. That task posts the user id and new password
 * to the change-password URL. On each resume, a user logged in with Facebook and with no saved
 * profile file gets a profile request, and the picture is downloaded into the static image view. A
 * bitmap cached in Constants is shown scaled to 80 by 80.
 */
package com.zalsania.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sromku.simple.fb.Properties;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;
import com.zalsania.activitygroups.MeAnimatedActivity;
import com.zalsania.helper.Constants;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.imagedownloader.PreviewImageDownloader;
import com.zalsania.utils.ApplicationUrls;
import com.zalsania.utils.Utils;
import com.zalsania.webservices.PostDataIntoServer;
import com.galroRex.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class MeActivityForExistingUser extends Activity implements OnClickListener{


	TextView mHeaderTitleTextView;
	Button mHeaderBackButton;
	/**
	 * This field is public and static, and each profileView call reassigns it, so it holds the
	 * image view of the most recently created instance; PreviewImageDownloader is given this view.
	 */
	public static ImageView mProfileImageView;
	LinearLayout mResetPasswordLinearLayout,mFeedbackLinearLayout;
	public static TextView mProfileNameTextView;
	ImageView mWangyuIdQRCodeImageView;
	RelativeLayout mProfileRelativeLayout;
	MeAnimatedActivity animActivity;
	String mUserId,mUserName,mWangyuId,mUserPictureUrl,mPassword;
	ProgressDialog mProgressDialog;
	TextView mWangyuIDTextView;
	private SimpleFacebook mSimpleFacebook;
	String TAG = MeActivityForExistingUser.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences are read before the layout is built, because createExistingUserUI and
		// profileView use mWangyuId and mUserName.
		getPreferencesData();
		// The parent is cast to MeAnimatedActivity; onClick starts the profile and feedback
		// screens through it under the id "MeActivity".
		animActivity = (MeAnimatedActivity)getParent();
		setContentView(R.layout.qr_code_generated_activity);
		createExistingUserUI();
		headerView();
		profileView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		// The profile is fetched only when the stored value is "facebook", the session is logged
		// in and no profile file path is set yet; an empty or different value skips the fetch.
		String userLoginWith = INetBookingPreferences.getPreferences(this, "isloginwith");
		if(!userLoginWith.equalsIgnoreCase("")){
			if(userLoginWith.equalsIgnoreCase("facebook")){
				if (mSimpleFacebook.isLogin()){
					if(Constants.sProfileFilePath == null){
						getFacebookUserInfo();
					}
				}
			}
		}
		if(Constants.sProfileImageBitmap != null){

			String path = Constants.sProfileFilePath.toString();
			BitmapFactory.decodeFile(path);

			// The cached bitmap is scaled to a fixed 80 by 80 with filtering, whatever its
			// original size, before it is shown.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(Constants.sProfileImageBitmap, 80, 80, true);

			mProfileImageView.setImageBitmap(scaledBitmap);
		}
	}

	private void getFacebookUserInfo() {
		SimpleFacebook.OnProfileRequestListener facebookUserProfileRequestListener = new SimpleFacebook.OnProfileRequestListener() {

			@Override
			public void onFail(String reason) {
				Log.e(TAG, "Failed to fetching user info from facebook" + "\n reason : " + reason);
			}

			@Override
			public void onException(Throwable throwable) {
				Log.e(TAG, "Exception occured when fetching user info from facebook  : " + throwable.getMessage());
			}

			@Override
			public void onThinking() {
				Log.d(TAG, "fetching user info from facebook");
			}

			@Override
			public void onComplete(Profile profile) {
				Log.d(TAG, "successfully fetching user info");

				String facebookPictureUrl = profile.getPicture();
				System.out.println("facebook user picture url : "+facebookPictureUrl);
				// The picture URL is saved even when it is empty, but the download starts only for
				// a non-empty URL, and the stored social id is passed along with it.
				INetBookingPreferences.savePreferences(MeActivityForExistingUser.this, "profile_picture_url", facebookPictureUrl);
				if(!facebookPictureUrl.equalsIgnoreCase("")){
					String socialId = INetBookingPreferences.getPreferences(MeActivityForExistingUser.this, "profile_user_id");
					new PreviewImageDownloader(MeActivityForExistingUser.this,facebookPictureUrl, mProfileImageView, socialId);
				}
			}

		}; 
		PictureAttributes pictureAttributes = Attributes.createPictureAttributes();
		// A 100 by 100 square picture is requested, together with the id, first name and cover
		// fields.
		pictureAttributes.setHeight(100);
		pictureAttributes.setWidth(100);
		pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);

		Properties properties = new Properties.Builder()
		.add(Properties.ID)
		.add(Properties.FIRST_NAME)
		.add(Properties.COVER)
		.add(Properties.PICTURE, pictureAttributes)
		.build();

		// The request runs asynchronously, so the results arrive later in the listener's
		// callbacks, not in this method.
		mSimpleFacebook.getProfile(properties, facebookUserProfileRequestListener);
	}
	private void headerView() {

		mHeaderTitleTextView = (TextView)findViewById(R.id.header_title);	
		mHeaderBackButton = (Button)findViewById(R.id.header_back_button);
		// The back button is always hidden on this screen; its listener is attached only when
		// IS_SKIP is set.
		mHeaderBackButton.setVisibility(View.GONE);
		if(Constants.IS_SKIP){
			mHeaderBackButton.setOnClickListener(this);
		}


		mHeaderTitleTextView.setText("ME");

	}

	private void profileView() {
		mProfileImageView = (ImageView)findViewById(R.id.profile_image_in_me);
		mProfileNameTextView = (TextView)findViewById(R.id.profile_name_in_me);

		mProfileRelativeLayout = (RelativeLayout)findViewById(R.id.profile_parent_layout);

		// An empty stored name leaves the layout's default text in place.
		if(!mUserName.equalsIgnoreCase("")){
			mProfileNameTextView.setText(mUserName);
		}
		mProfileRelativeLayout.setOnClickListener(this);
	}

	private void createExistingUserUI() {

		mResetPasswordLinearLayout = (LinearLayout)findViewById(R.id.reset_password_layout);
		mFeedbackLinearLayout = (LinearLayout)findViewById(R.id.feedback_layout);
		mWangyuIdQRCodeImageView = (ImageView)findViewById(R.id.wangyu_qr_code_image);
		mWangyuIDTextView = (TextView)findViewById(R.id.wangyu_id_textView);

		mWangyuIDTextView.setText(mWangyuId);
		mResetPasswordLinearLayout.setOnClickListener(this);
		mFeedbackLinearLayout.setOnClickListener(this);		

		// Width and height are only printed, not used; the QR code is generated at a fixed 400 by
		// 400 below.
		int width = mWangyuIdQRCodeImageView.getWidth();
		int height = mWangyuIdQRCodeImageView.getHeight();

		System.out.println("qrcode width : "+width);
		System.out.println("qrcode height : "+height);		
		try {
			Utils.generateQRCode(mWangyuId,400,400,mWangyuIdQRCodeImageView);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void getPreferencesData() {

		mUserName = INetBookingPreferences.getPreferences(this, "profile_name");
		mWangyuId = INetBookingPreferences.getPreferences(this, "member_id");
		mUserId = INetBookingPreferences.getPreferences(this, "user_id");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.profile_parent_layout:
			Intent personalInfoIntent = new Intent(this, PersonalInfoActivity.class);
			animActivity.startChildActivity("MeActivity", personalInfoIntent);
			break;
			
		case R.id.reset_password_layout:
			createResetPasswordDialog();
			break;
		
		case R.id.feedback_layout:
			Intent feedbackIntent = new Intent(this, FeedbackActivity.class);			
			// The user id is stored under "feedback_userID" before the feedback child is started.
			INetBookingPreferences.savePreferences(MeActivityForExistingUser.this, "feedback_userID", mUserId);
			animActivity.startChildActivity("MeActivity", feedbackIntent);
			break;
		
		default:
			break;
		}
	}

	private void createResetPasswordDialog() {

		// The dialog is built on the parent activity, which is also the context used for the
		// ResetPassword progress dialog.
		final Dialog newPasswordDialog = new Dialog(this.getParent());
		newPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		newPasswordDialog.setContentView(R.layout.insert_new_password_popup);
		newPasswordDialog.show();

		TextView view = (TextView) newPasswordDialog.findViewById(R.id.insert_new_paswword_title_textView);


		final EditText newPasswordEditText = (EditText) newPasswordDialog.findViewById(R.id.insert_new_paswword_edittext);
		newPasswordEditText.requestFocus();
		Button cancelDialgButton = (Button) newPasswordDialog.findViewById(R.id.insert_new_paswword_cancel_button);
		Button okDialogButton = (Button) newPasswordDialog.findViewById(R.id.insert_new_paswword_ok_button);

		cancelDialgButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				try {
					InputMethodManager imm = (InputMethodManager) MeActivityForExistingUser.this.getSystemService(
							Service.INPUT_METHOD_SERVICE);
					// A failure to hide the keyboard is printed and ignored, so the dialog is
					// still dismissed.
					imm.hideSoftInputFromWindow(newPasswordEditText.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				newPasswordDialog.dismiss();
			}
		});

		okDialogButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {

				try {
					InputMethodManager imm = (InputMethodManager) MeActivityForExistingUser.this.getSystemService(
							Service.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(newPasswordEditText.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mPassword  = newPasswordEditText.getText().toString();
				// An empty entry keeps the dialog open and shows a toast. A non-empty one is kept
				// in mPassword, which the task reads on its background thread.
				if(!mPassword.equalsIgnoreCase("")){
					newPasswordDialog.dismiss();

					resetPassword();

				}else{
					Toast.makeText(MeActivityForExistingUser.this, "Please Insert New Password", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void resetPassword() {
		new ResetPassword().execute();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private class ResetPassword extends AsyncTask<String, String, String>{

		JSONObject jsonObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = new ProgressDialog(MeActivityForExistingUser.this.getParent());
			mProgressDialog.setMessage("Updating password..");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			jsonObject = new JSONObject();
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			try{
				// If a StringBody throws, the parts after it are skipped and the request still
				// goes out.
				entity.addPart("userid", new StringBody(mUserId));
				entity.addPart("newpassword", new StringBody(mPassword));


			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The server reply replaces jsonObject and may be null; onPostExecute checks for that.
			// A successful change shows no message.
			jsonObject = PostDataIntoServer.getJSONFromServer(entity, ApplicationUrls.CHANGE_PASSWORD);


			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);



			// The dialog is dismissed before the result is checked, so it closes on every outcome.
			mProgressDialog.dismiss();
			// No answer, or any errorMsg but "success", leaves the old password.
			if (jsonObject == null || !jsonObject.optString("errorMsg").equalsIgnoreCase("success")) {
				Toast.makeText(MeActivityForExistingUser.this, "The password could not be changed, please try again", Toast.LENGTH_SHORT).show();
			}
		}



	}
}
