/*
 * Offers three ways in after sign-in: link an existing member ID, create a new one, or skip. Each
 * choice first sets the shared static flags in Constants, then either starts another activity and
 * finishes this one or, for create, runs the CreateWangyuId task. That task asks the server for a
 * member ID using the stored social network id; when the answer's errorMsg is success, it posts
 * the stored profile to ApplicationUrls.UPDATE_USER, and then it saves the returned IDs to
 * preferences. Only a success answer opens INetTabActivity as a new user; any other outcome keeps
 * this screen and shows a toast.
 */
package com.zalsania.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.INetTabActivity;
import com.zalsania.helper.Constants;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.utils.ApplicationUrls;
import com.zalsania.webservices.PostDataIntoServer;
import com.zalsania.webservices.ResponseFromServer;
import com.galroRex.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateMemberShipActivity extends Activity implements
		View.OnClickListener {
	TextView mSkipTextView, mLinkMemberShipTextView,
			mCreateMeberShipTextView;
	/**
	 * Created by each CreateWangyuId run in onPreExecute and dismissed at the end of its
	 * onPostExecute.
	 */
	ProgressDialog mProgressDialog;  
	String TAG = "CreateMemberShipActivity";
	ImageView qrCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_mebership_or_link_membership_layout);
		initUI();
	}

	/**
	 * this method is used to initialize the ui component
	 */

	private void initUI() {
		mSkipTextView = (TextView) findViewById(R.id.skip_textView);
		mLinkMemberShipTextView = (TextView) findViewById(R.id.cm_lm_link_wangyu_id_button);
		mCreateMeberShipTextView = (TextView) findViewById(R.id.cm_lm_create_wangyu_id_button);
		mSkipTextView.setTypeface(Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf"));
		mLinkMemberShipTextView.setTypeface(Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf"));
		mCreateMeberShipTextView.setTypeface(Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf"));
		mSkipTextView.setOnClickListener(this);
		mLinkMemberShipTextView.setOnClickListener(this);
		mCreateMeberShipTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_lm_link_wangyu_id_button:
			// Link marks the user as existing and moves to the login screen; finish removes this
			// activity so that back does not return here.
			Constants.IS_EXISTING_USER = true;
			Constants.IS_SKIP = false;
			Constants.IS_NEW_USER = false;
			Intent linkWhithMemberIdIntent = new Intent(this, LoginActivityForExistingUser.class);
			startActivity(linkWhithMemberIdIntent);
			finish();
			break;
		case R.id.cm_lm_create_wangyu_id_button:
			// Create sets the flags before the task starts; this screen stays open until the task
			// reports success.
			Constants.IS_NEW_USER = false;
			Constants.IS_EXISTING_USER = true;
			Constants.IS_SKIP = false;
			Constants.IS_BOOKING_TAB = false;
			new CreateWangyuId().execute();
			break;
		case R.id.skip_textView:
			// Skip opens the tab screen with type skip and closes this one.
			Constants.IS_SKIP = true;
			Constants.IS_EXISTING_USER = false;
			Constants.IS_NEW_USER = false;
			Constants.IS_BOOKING_TAB = false;
			Intent skipIntent = new Intent(this, INetTabActivity.class);
			skipIntent.putExtra("type", "skip");
			startActivity(skipIntent);
			finish();
			break;
		}
	}

	/**
	 * <p>
	 * this class is used for create wangyu id
	 * </p>
	 * 
	 */

	private class CreateWangyuId extends AsyncTask<Void, String, Void> {
		/**
		 * errorMsg starts empty so onPostExecute can tell a failed or incomplete answer from a
		 * server message; memberId stays null if memberid cannot be read.
		 */
		String memberId,errorMsg="";
		JSONObject jsonObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(CreateMemberShipActivity.this);
			mProgressDialog.setMessage("Creating WangYUID Please wait..");
			mProgressDialog.setCancelable(false);
			mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// get data from preferences

			String mSocialNetworkId = INetBookingPreferences.getPreferences(
					CreateMemberShipActivity.this, "profile_user_id");
			// The stored social network id is appended to CREATE_WANGYUID as the socialnetworkid
			// query parameter.
			String url = ApplicationUrls.CREATE_WANGYUID + "?socialnetworkid=" + mSocialNetworkId;
			jsonObject = ResponseFromServer.getJSONFromUrl(url);
			try {
				// The four keys are read in order, and errorMsg is read last; if any key is
				// missing, getString throws JSONException, the rest of the try is skipped, nothing
				// is saved and errorMsg stays empty.
				memberId = jsonObject.getString("memberid");
				String mUserId = jsonObject.getString("userid");
				String mSocialId = jsonObject.getString("socialnetworkid");
				errorMsg = jsonObject.getString("errorMsg");
				System.out.println("user id : " + mUserId);
				if (errorMsg.equalsIgnoreCase("success")) {

					String mGetUserId = INetBookingPreferences.getPreferences(
							CreateMemberShipActivity.this, "user_id");
					String mGetUserName = INetBookingPreferences.getPreferences(
							CreateMemberShipActivity.this, "profile_name");
					String mGetGender = INetBookingPreferences.getPreferences(
							CreateMemberShipActivity.this, "profile_gender");
					String mGetEmail = INetBookingPreferences.getPreferences(
							CreateMemberShipActivity.this, "profile_email");
					String mGetBirthday = INetBookingPreferences
							.getPreferences(CreateMemberShipActivity.this,
									"profile_birthday");
					INetBookingPreferences
							.getPreferences(CreateMemberShipActivity.this,
									"member_id");
					INetBookingPreferences.getPreferences(
							CreateMemberShipActivity.this, "user_id");
					INetBookingPreferences
							.getPreferences(CreateMemberShipActivity.this,
									"social_id");
					String mIsLoginWith = INetBookingPreferences
							.getPreferences(CreateMemberShipActivity.this,
									"isloginwith");
					// Gender is normalized per provider: facebook maps male/female to Male/Female,
					// weibo maps m/f the same way, googleplus always sends an empty gender, and qq
					// or any unmatched value is sent as stored; e.g. weibo with "F" gives
					// "Female".
					if (!mIsLoginWith.equalsIgnoreCase("")) {
						if (mIsLoginWith.equalsIgnoreCase("facebook")) {
							if (mGetGender.equalsIgnoreCase("male")) {
								mGetGender = "Male";
							} else if (mGetGender.equalsIgnoreCase("female")) {
								mGetGender = "Female";
							}
						} else if (mIsLoginWith.equalsIgnoreCase("qq")) {

						} else if (mIsLoginWith.equalsIgnoreCase("googleplus")) {
							mGetGender = "";
						} else if (mIsLoginWith.equalsIgnoreCase("weibo")) {
							if (mGetGender.equalsIgnoreCase("m")) {
								mGetGender = "Male";
							} else if (mGetGender.equalsIgnoreCase("f")) {
								mGetGender = "Female";
							}
						}
					}

					// The provider is turned into the label sent as loginby; an empty or unknown
					// provider sends an empty label.
					String mLoginBy = "";
					if (!mIsLoginWith.equalsIgnoreCase("")) {
						if (mIsLoginWith.equalsIgnoreCase("facebook")) {
							mLoginBy = "FB";
						} else if (mIsLoginWith.equalsIgnoreCase("qq")) {
							mLoginBy = "QQ";
						} else if (mIsLoginWith.equalsIgnoreCase("googleplus")) {
							mLoginBy = "GOOGLE PLUS";
						} else if (mIsLoginWith.equalsIgnoreCase("weibo")) {
							mLoginBy = "WEIBO";
						}
					}
					MultipartEntity entity = new MultipartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE);
					jsonObject = new JSONObject();
					try {
						URLEncoder.encode(mGetUserId,"UTF-8");
						URLEncoder.encode(mGetUserName, "UTF-8");
						URLEncoder.encode(mGetGender,"UTF-8");
						URLEncoder.encode(mGetBirthday,"UTF-8");
						URLEncoder.encode(mGetEmail,"UTF-8");
						
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					// The parts combine the IDs just returned by the server with the stored
					// profile; mobile is always sent empty.
					try {
						entity.addPart("userid", new StringBody(mUserId));
						entity.addPart("socialnetworkid", new StringBody(
								mSocialId));
						entity.addPart("firstname", new StringBody(mGetUserName));
						entity.addPart("gender", new StringBody(mGetGender));
						entity.addPart("mobile", new StringBody(""));
						entity.addPart("dob", new StringBody(mGetBirthday));
						entity.addPart("email", new StringBody(mGetEmail));
						entity.addPart("loginby", new StringBody(mLoginBy));
						
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					url = "https://www.bookings.example/app/index.php/api/updateUser?"+ 
							"userid=" + mUserId + "&" + "socialnetworkid" + "="
							+ mSocialId + "&" + "firstname" + "=" + mGetUserName
							+ "&" + "gender" + "=" + mGetGender + "&" + "mobile"
							+ "=" + "" + "&" + "dob" + "=" + mGetBirthday + "&"
							+ "email" + "=" + mGetEmail;
					System.out.println("update user url : " + url);
					// The update's answer replaces jsonObject, but errorMsg still holds the create
					// call's value, and that value is what onPostExecute checks.
					jsonObject = PostDataIntoServer.getJSONFromServer(entity,ApplicationUrls.UPDATE_USER);
				}

				// save the member id and user id in preferences

				INetBookingPreferences.savePreferences(
						CreateMemberShipActivity.this, "member_id", memberId);
				INetBookingPreferences.savePreferences(
						CreateMemberShipActivity.this, "user_id", mUserId);
				INetBookingPreferences.savePreferences(
						CreateMemberShipActivity.this, "social_id", mSocialId);
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Taken together, the nested checks mean errorMsg equals success, ignoring case.
			if (!errorMsg.equalsIgnoreCase("")) {
				if (errorMsg.equalsIgnoreCase("success")) {			
					// The static button may not exist yet, so it is hidden only when it is set.
					if (INetTabActivity.mDummyBookingButton != null) {
						INetTabActivity.mDummyBookingButton
								.setVisibility(View.INVISIBLE);
					}
					Constants.IS_ALREADY_LOGIN = true;
					// The login is recorded both in the static flag and in preferences under
					// already_login.
					INetBookingPreferences.savePreferences(
							CreateMemberShipActivity.this, "already_login",
							"true");
					Intent createMemberIdIntent = new Intent(CreateMemberShipActivity.this, INetTabActivity.class);
					createMemberIdIntent.putExtra("type", "new_user");
					startActivity(createMemberIdIntent);
					finish();
				}
			}
			// An empty errorMsg, left by a failed call or a missing key, also counts as failure
			// and shows the toast.
			if (!errorMsg.equalsIgnoreCase("success")) {
				Toast.makeText(CreateMemberShipActivity.this, "The member ID could not be created, please try again", Toast.LENGTH_SHORT).show();
			}
			// Dismissed last, after a possible finish, so the dialog closes on both paths.
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}
}
