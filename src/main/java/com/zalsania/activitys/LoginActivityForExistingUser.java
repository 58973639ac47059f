/*
 * Signs in an existing member with a member id and password. onClick checks that both fields are
 * non-empty and then runs the LoginWithWangyuId task. That task posts the credentials and the
 * stored social id to the login URL and saves the returned ids. It then either registers a
 * customer record or fetches the member's first name. The field responce carries the outcome from
 * doInBackground to onPostExecute: "success" opens the tab activity, any other non-empty text
 * shows an invalid-credentials toast, and empty shows a retry toast. Both the back link and the
 * back key return to CreateMemberShipActivity.
 */
package com.zalsania.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.INetTabActivity;
import com.zalsania.helper.Constants;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.utils.ApplicationUrls;
import com.zalsania.utils.Utils;
import com.zalsania.webservices.PostDataIntoServer;
import com.zalsania.webservices.ResponseFromServer;
import com.galroRex.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityForExistingUser extends Activity implements OnClickListener{

	TextView mBackTextView;
	Button mLinkMyIdButton;
	EditText mUserWangyuId,mUserPassword;
	String mUserWangyuIdString,mUserPasswordString;
	ProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_page_for_exsiting_user);
		initUI();

	}

	private void initUI() {

		mLinkMyIdButton = (Button)findViewById(R.id.existing_user_link_my_wangyu_button);
		mUserWangyuId = (EditText)findViewById(R.id.wangyu_id_edittext);
		mUserPassword = (EditText)findViewById(R.id.wangyu_password_editText);
		mBackTextView = (TextView)findViewById(R.id.linkwangyu_back_textview);
		mLinkMyIdButton.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
		mBackTextView.setOnClickListener(this);
		mLinkMyIdButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.existing_user_link_my_wangyu_button:

			try {
				Utils.hideSoftKeyboard(this);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both flags are set on every tap of the button, even when the field check below then
			// fails.
			Constants.IS_EXISTING_USER = true;
			Constants.IS_BOOKING_TAB = true;
			mUserWangyuIdString = mUserWangyuId.getText().toString();
			mUserPasswordString = mUserPassword.getText().toString();
			// This is only a test for emptiness, so a value of a single space passes and is sent
			// to the server.
			if(!mUserWangyuIdString.equalsIgnoreCase("") && !mUserPasswordString.equalsIgnoreCase("")){

				login();

			}else{
				Toast.makeText(this, "Please fillup all mandatory fields", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.linkwangyu_back_textview:
			try {
				Utils.hideSoftKeyboard(this);

			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent backIntent = new Intent(this,CreateMemberShipActivity.class);
			startActivity(backIntent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity; the lines below still start
		// CreateMemberShipActivity, so back leads there rather than to whatever came before.
		super.onBackPressed();

		try {
			Utils.hideSoftKeyboard(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent backIntent = new Intent(this,CreateMemberShipActivity.class);
		startActivity(backIntent);
		finish();
	}
	private void login() {
		new LoginWithWangyuId().execute();
	}
	private class LoginWithWangyuId extends AsyncTask<String, String, String>{

		/**
		 * Starts empty, so if the first request fails before errorMsg is read, onPostExecute shows
		 * the "Login failed" toast.
		 */
		String responce = "";
		JSONObject jsonObject;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled by the user and is dismissed only at the end of
			// onPostExecute.
			mProgressDialog = new ProgressDialog(LoginActivityForExistingUser.this);
			mProgressDialog.setMessage("Loging please wait..");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}
		@Override
		protected String doInBackground(String... params) {

			jsonObject = new JSONObject();
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			// The value stored under "profile_user_id" is sent as socialid.
			String socialIdString = INetBookingPreferences.getPreferences(LoginActivityForExistingUser.this, "profile_user_id");

			try{
				// If a StringBody throws, the parts after it are skipped, but the request below is
				// still sent with the parts added so far.
				entity.addPart("memberid", new StringBody(mUserWangyuIdString));
				entity.addPart("password", new StringBody(mUserPasswordString));
				entity.addPart("socialid", new StringBody(socialIdString));
			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			String url = "https://www.service.example/app/index.php/api/smartlaunchLogin?memberid="+mUserWangyuIdString+"&socialid="+socialIdString;

			System.out.println("login with wangyu id url : "+url);
			// A null or malformed reply makes the getString below throw; both catches leave
			// responce empty, which onPostExecute reports as a failed login.
			jsonObject = PostDataIntoServer.getJSONFromServer(entity, ApplicationUrls.SMARTLAUNCH_LOGIN);
			try {
				responce = jsonObject.getString("errorMsg");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed customer registration or name lookup below sets responce back to "": the
			// login has not succeeded.
			if(!responce.equalsIgnoreCase("")){
				// Only a case-insensitive "success" goes on to the follow-up request; any other
				// non-empty errorMsg is passed unchanged to onPostExecute as bad credentials.
				if(responce.equalsIgnoreCase("success")){

					try {
						// All three reads come before any save, so a missing key throws
						// JSONException before anything is stored, and responce is reset to empty.
						String userId = jsonObject.getString("userid");
						String memberId = jsonObject.getString("memberid");
						String socialId = jsonObject.getString("socialnetworkid");
						
						INetBookingPreferences.savePreferences(LoginActivityForExistingUser.this, "member_id", memberId);
						INetBookingPreferences.savePreferences(LoginActivityForExistingUser.this, "user_id", userId);
						INetBookingPreferences.savePreferences(LoginActivityForExistingUser.this, "social_id", socialId);
					
						// no customer record for this member yet: register one
						if(userId.equalsIgnoreCase("0")){

							JSONObject jObject = new JSONObject();

							String postDataString = ApplicationUrls.REGISTER_NEWUSER + "?memberid="+memberId;																											

							// The customerid returned here overwrites the "0" just saved under
							// "user_id".
							jObject = ResponseFromServer.getJSONFromUrl(postDataString);

							String errorMsg = jObject.getString("errorMsg");

							if(!errorMsg.equalsIgnoreCase("")){			
								if(errorMsg.equalsIgnoreCase("success")){	

									String userid = jObject.getString("customerid");

									INetBookingPreferences.savePreferences(LoginActivityForExistingUser.this, "user_id", userid);

								}
							}
							// This covers both an empty errorMsg and any value other than success:
							// the member is treated as not logged in, although the ids saved above
							// stay in preferences.
							if(!errorMsg.equalsIgnoreCase("success")){
								responce = "";
							}
						}else{

							JSONObject jsObject = new JSONObject();
							String urlString = ApplicationUrls.GET_USER + "?userid="+userId;
							// The first name from this lookup is stored under "profile_name",
							// which MeActivityForExistingUser reads for its header.
							jsObject = ResponseFromServer.getJSONFromUrl(urlString);

							String res = jsObject.getString("errorMsg");

							if(!res.equalsIgnoreCase("")){
								if(res.equalsIgnoreCase("success")){

									String userName = jsObject.getString("firstname");

									INetBookingPreferences.savePreferences(LoginActivityForExistingUser.this, "profile_name", userName);
								}
							}
							if(!res.equalsIgnoreCase("success")){
								responce = "";
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						responce = "";
					}catch (Exception e) {
						e.printStackTrace();
						responce = "";
					}
				}
			}

			// The return value is unused; onPostExecute reads the outcome from the responce field
			// instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(!responce.equalsIgnoreCase("")){
				if(responce.equalsIgnoreCase("success")){
					try {
						// Login is recorded both in the static flag and in the persisted
						// "already_login" preference.
						Constants.IS_ALREADY_LOGIN = true;
						INetBookingPreferences.savePreferences(LoginActivityForExistingUser.this, "already_login", "true");

						Intent skipIntent = new Intent(LoginActivityForExistingUser.this,INetTabActivity.class);
						skipIntent.putExtra("type", "existing_user");
						startActivity(skipIntent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(LoginActivityForExistingUser.this, "Invalid MemberID or Password", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(LoginActivityForExistingUser.this, "Login failed, please try again", Toast.LENGTH_SHORT).show();
			}
			// Any exception from starting the next activity is caught above, so the dialog is
			// still dismissed on every path.
			mProgressDialog.dismiss();
		}

	}
}
