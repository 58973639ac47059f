/*
 * Shows the "ME" screen for a user who has no member id yet, offering to link an existing id or
 * create a new one. onCreate reads the stored profile name, takes its parent as a
 * MeAnimatedActivity, builds the header, profile and button views, then shows the first stored
 * promotions and games push notifications. onResume refreshes the profile picture from Facebook
 * when the stored login service is facebook and the session is logged in. Creating an id runs
 * CreateWangyuId: it asks the server using the stored social id, posts the stored profile fields
 * on success, saves the returned ids, then marks the user as logged in and opens
 * MeActivityForExistingUser inside the parent group.
 */
package com.zalsania.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sromku.simple.fb.Properties;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;
import com.zalsania.CommonUtilities;
import com.zalsania.INetTabActivity;
import com.zalsania.activitygroups.MeAnimatedActivity;
import com.zalsania.helper.Constants;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.helper.ObjectSerializer;
import com.zalsania.imagedownloader.PreviewImageDownloader;
import com.zalsania.storingresponse.PushNotificationResponse;
import com.zalsania.utils.ApplicationUrls;
import com.zalsania.webservices.PostDataIntoServer;
import com.zalsania.webservices.ResponseFromServer;
import com.galroRex.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class MeActivityForNewUser extends Activity implements View.OnClickListener {

	TextView mHeaderTitleTextView;
	Button mHeaderBackButton;
	ImageView mProfileImageView;
	TextView mProfileNameTextView;
	RelativeLayout mProfileRelativeLayout;
	RelativeLayout mDefaultMeLayoutRelativeLayout;
	Button mLinkMyWangyuIdButton;
	Button mCreateMyWangyuIdButton;
	/**
	 * Filled from the "profile_name" preference by getPreferencesData; profileView calls
	 * equalsIgnoreCase on it, so it must be loaded first and be non-null.
	 */
	String mUserName;

	/**
	 * Parent activity group that onPostExecute asks to start the next screen.
	 */
	MeAnimatedActivity animActivity;

	/**
	 * Created in onPreExecute and dismissed in onPostExecute of CreateWangyuId.
	 */
	ProgressDialog mProgressDialog;

    String mUserPictureUrl;
    String TAG = "MeActivityForNewUser";

	/**
	 * Assigned in onResume, which runs after onCreate, so getFacebookUserInfo can rely on it being
	 * set.
	 */
	private SimpleFacebook mSimpleFacebook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.createmb_id_or_linkmb_id_in_melayout);

		// Must come before profileView, which reads mUserName.
		getPreferencesData();

		// The cast throws ClassCastException unless this activity is hosted as a child of a
		// MeAnimatedActivity.
		animActivity = (MeAnimatedActivity) getParent();

		headerView();
		profileView();
		createDefaultUI();

        // Both run last, after the views exist, and each swallows its own failures so the screen
        // still opens.
        sendPromotionsNotifications();
        sendGamessNotifications();

	}

    /**
     * Deserializes the list stored under "promotions_push_list" and hands entry 0's fields to
     * CommonUtilities.displayMessage. A null or empty list shows nothing, and any failure, such as
     * bad serialized data or an entry that is not a PushNotificationResponse, is only printed.
     */
    private void sendPromotionsNotifications() {
        ArrayList promotionsNotificationList = new ArrayList();

        try {

            promotionsNotificationList = (ArrayList) ObjectSerializer.deserialize(INetBookingPreferences.getPreferences(this,
                    "promotions_push_list"));
            if(promotionsNotificationList != null && promotionsNotificationList.size() > 0) {
                // Message, title and count all come from entry 0, the newest message.
                String mMessage = ((PushNotificationResponse) promotionsNotificationList.get(0)).getPromotionsMessage();
                String mTitle = ((PushNotificationResponse) promotionsNotificationList.get(0)).getPromotionsTitle();
                String mCount = ((PushNotificationResponse) promotionsNotificationList.get(0)).getPromotionsCount();
                CommonUtilities.displayMessage(this,mMessage,mTitle,mCount);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as sendPromotionsNotifications, but reads "games_push_list" and the games getters
     * of entry 0.
     */
    private void sendGamessNotifications() {
        ArrayList gameNotificationList = new ArrayList();

        try {

            gameNotificationList = (ArrayList) ObjectSerializer.deserialize(INetBookingPreferences.getPreferences(this,
                    "games_push_list"));
            if(gameNotificationList != null && gameNotificationList.size() > 0) {
                // Same as the promotions list: entry 0 supplies the message, title and count.
                String mMessage = ((PushNotificationResponse) gameNotificationList.get(0)).getGamesMessage();
                String mTitle = ((PushNotificationResponse) gameNotificationList.get(0)).getGamesTitle();
                String mCount = ((PushNotificationResponse) gameNotificationList.get(0)).getGamesCount();
                CommonUtilities.displayMessage(this,mMessage,mTitle,mCount);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-fetched on every resume, so each return to this screen can trigger a new profile
        // request.
        mSimpleFacebook = SimpleFacebook.getInstance(MeActivityForNewUser.this);
        String mIsLoginWith = INetBookingPreferences.getPreferences(MeActivityForNewUser.this,
                "isloginwith");
        // Only a stored value of "facebook" (any case) with a logged-in session leads to a profile
        // request; an empty value or any other service does nothing.
        if (!mIsLoginWith.equalsIgnoreCase("")) {
            if (mIsLoginWith.equalsIgnoreCase("facebook")) {
                if (mSimpleFacebook.isLogin()) {

                    getFacebookUserInfo();

                }
            }
        }
    }

    /**
     * Asks Facebook for id, first name, cover and a 500 by 500 square picture. The listener only
     * logs failures, exceptions and progress; on completion it stores the picture URL and, if
     * non-empty, loads it into mProfileImageView.
     */
    private void getFacebookUserInfo() {
        // set the listener
        SimpleFacebook.OnProfileRequestListener facebookUserProfileRequestListener;
        facebookUserProfileRequestListener = new SimpleFacebook.OnProfileRequestListener() {
            @Override
            public void onFail(String reason) {
                Log.e(TAG,"Failed to fetching user info from facebook\n reason : "+reason);
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e(TAG,"Exception occured when fetching user info from facebook  : "+throwable.getMessage());
            }

            @Override
            public void onThinking() {
                Log.d(TAG,"fetching user info from facebook");
            }

            @Override
            public void onComplete(Profile profile) {
                Log.d(TAG,"successfully fetching user info");

                String mFacebookPictureUrl = profile.getPicture();
                System.out.println("facebook user picture url : "
                        + mFacebookPictureUrl);

                // Saved before the empty check, so an empty URL still overwrites the stored
                // "profile_picture_url".
                INetBookingPreferences
                        .savePreferences(
                                MeActivityForNewUser.this,
                                "profile_picture_url",
                                mFacebookPictureUrl);

                if (!mFacebookPictureUrl.equalsIgnoreCase("")) {

                    String mSocialId = INetBookingPreferences.getPreferences(
                            MeActivityForNewUser.this,
                            "profile_user_id");

                    // The downloader is given the URL, the target view and the stored social id;
                    // no reference to it is kept here.
                    new PreviewImageDownloader(MeActivityForNewUser.this,
                            mFacebookPictureUrl, mProfileImageView, mSocialId);
                }

            }
        };

        // request user profile to facebook

        // set User Picture
        PictureAttributes mUserPictureAttributes = Attributes
                .createPictureAttributes();
        // Width and height match, and SQUARE asks for a square crop, so the picture fits the
        // profile image view without distortion.
        mUserPictureAttributes.setHeight(500);
        mUserPictureAttributes.setWidth(500);
        mUserPictureAttributes.setType(PictureAttributes.PictureType.SQUARE);

        // set user properties
        Properties properties = new Properties.Builder()
                .add(Properties.ID).add(Properties.FIRST_NAME)
                .add(Properties.COVER)
                .add(Properties.PICTURE, mUserPictureAttributes)
                .build();

        // call for get profile
        mSimpleFacebook.getProfile(properties,
                facebookUserProfileRequestListener);

    }

	private void headerView() {
		mHeaderTitleTextView = (TextView) findViewById(R.id.header_title);
		mHeaderBackButton = (Button) findViewById(R.id.header_back_button);

		// Hidden with GONE, so the button takes no layout space even when a listener is attached
		// below.
		mHeaderBackButton.setVisibility(View.GONE);
		if (Constants.IS_SKIP) {
			mHeaderBackButton.setOnClickListener(this);
		}
	
		mHeaderTitleTextView.setText("ME");
	}

	private void profileView() {

		mProfileImageView = (ImageView) findViewById(R.id.profile_image_in_me);
		mProfileNameTextView = (TextView) findViewById(R.id.profile_name_in_me);
		mProfileRelativeLayout = (RelativeLayout) findViewById(R.id.profile_parent_layout);

		Button mSideArrowButton = (Button) findViewById(R.id.side_arrow_in_me);
		// INVISIBLE keeps the arrow's space in the layout while hiding it.
		mSideArrowButton.setVisibility(View.INVISIBLE);

		// An empty stored name leaves the text view with its layout default.
		if (!mUserName.equalsIgnoreCase("")) {
			mProfileNameTextView.setText(mUserName);
		}
	}

	private void createDefaultUI() {
		mDefaultMeLayoutRelativeLayout = (RelativeLayout) findViewById(R.id.default_me_activity_parent_layout);
		mLinkMyWangyuIdButton = (Button) findViewById(R.id.link_wangyu_id_button_in_me);
		mCreateMyWangyuIdButton = (Button) findViewById(R.id.create_wangyu_id_button_in_me);

		mLinkMyWangyuIdButton.setOnClickListener(this);
		mCreateMyWangyuIdButton.setOnClickListener(this);

	}

	private void getPreferencesData() {
		mUserName = INetBookingPreferences.getPreferences(
				MeActivityForNewUser.this,
				"profile_name");

	}

	/**
	 * The link button replaces this screen with the login screen; the create button starts the
	 * background create-and-update request.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.link_wangyu_id_button_in_me:
			Intent linkWithWangyuID = new Intent(MeActivityForNewUser.this,
					LoginActivityForExistingUser.class);
			startActivity(linkWithWangyuID);
			// Removes this activity so going back from the login screen does not return here.
			finish();
			break;

		case R.id.create_wangyu_id_button_in_me:
			// Set before the task runs, so it stays true even if id creation fails.
			Constants.IS_BOOKING_TAB = true;
			new CreateWangyuId().execute();
		
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen
	}

	/**
	 * Runs the create request off the UI thread. errorMsg starts empty, so if the request fails
	 * before errorMsg is read, onPostExecute only dismisses the dialog.
	 */
	private class CreateWangyuId extends AsyncTask<Void, String, Void> {

		String memberId;
		JSONObject jsonObject;
		String errorMsg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Built on the parent activity; setCancelable(false) keeps it up until onPostExecute
			// dismisses it.
			mProgressDialog = new ProgressDialog(getParent());

			mProgressDialog.setMessage("Creating WangYUID Please wait..");
			mProgressDialog.setCancelable(false);
			// Must be called before show, because a window feature cannot be requested once the
			// dialog's content is set.
			mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The stored social id is appended as the socialnetworkid query value without
			// encoding.
			String mGetSocialId = INetBookingPreferences.getPreferences(
					MeActivityForNewUser.this,
					"profile_user_id");
			jsonObject = ResponseFromServer
					.getJSONFromUrl(ApplicationUrls.CREATE_WANGYUID + "?socialnetworkid="
							+ mGetSocialId);

			try {
				// getString throws JSONException for a missing key, and a null response raises an
				// exception caught below; either way nothing is saved and, because errorMsg is
				// read last, it stays empty.
				memberId = jsonObject
						.getString("memberid");
				String mUserId = jsonObject
						.getString("userid");

				String mSocialId = jsonObject
						.getString("socialnetworkid");

				errorMsg = jsonObject
						.getString("errorMsg");
				System.out.println("user id : " + mUserId);

				// Only a response whose errorMsg equals "success", ignoring case, triggers the
				// profile update post.
				if (errorMsg.equalsIgnoreCase("success")) {

					String mGetUserId = INetBookingPreferences.getPreferences(
							MeActivityForNewUser.this,
							"user_id");
					String mGetUserName = INetBookingPreferences.getPreferences(
							MeActivityForNewUser.this,
							"profile_name");
					String mGetGender = INetBookingPreferences.getPreferences(
							MeActivityForNewUser.this,
							"profile_gender");
					String mGetEmail = INetBookingPreferences.getPreferences(
							MeActivityForNewUser.this,
							"profile_email");
					String mGetBirthday = INetBookingPreferences.getPreferences(
							MeActivityForNewUser.this,
							"profile_birthday");
					
					INetBookingPreferences.getPreferences(MeActivityForNewUser.this, "member_id");
					INetBookingPreferences.getPreferences(MeActivityForNewUser.this, "user_id");
					INetBookingPreferences.getPreferences(MeActivityForNewUser.this, "social_id");
					String isLoginWith = INetBookingPreferences.getPreferences(MeActivityForNewUser.this,
							"isloginwith");

					// Check which service the user logged in with, then
					// normalise the gender accordingly
					if (!isLoginWith.equalsIgnoreCase("")) {
						// Case-insensitive matches, so a Facebook gender "MALE" becomes "Male";
						// any other value is sent unchanged.
						if (isLoginWith.equalsIgnoreCase("facebook")) {
							if (mGetGender.equalsIgnoreCase("male")) {
								mGetGender = "Male";
							} else if (mGetGender.equalsIgnoreCase("female")) {
								mGetGender = "Female";
							}

						} else if (isLoginWith.equalsIgnoreCase("qq")) {

						} else if (isLoginWith.equalsIgnoreCase("googleplus")) {
							// Google Plus logins always send an empty gender.
							mGetGender = "";
						} else if (isLoginWith.equalsIgnoreCase("weibo")) {
							// Weibo uses single letters: "m" or "M" becomes "Male", "f" or "F"
							// becomes "Female".
							if (mGetGender.equalsIgnoreCase("m")) {
								mGetGender = "Male";
							} else if (mGetGender.equalsIgnoreCase("f")) {
								mGetGender = "Female";
							}
						}
					}

					// Stays empty when the login service is empty or unrecognised; for example
					// "facebook" maps to "FB".
					String loginBy = "";

					// Check which service the user logged in with
					if (!isLoginWith.equalsIgnoreCase("")) {
						if (isLoginWith.equalsIgnoreCase("facebook")) {
							loginBy = "FB";
						} else if (isLoginWith.equalsIgnoreCase("qq")) {
							loginBy = "QQ";
						} else if (isLoginWith.equalsIgnoreCase("googleplus")) {
							loginBy = "GOOGLE PLUS";
						} else if (isLoginWith.equalsIgnoreCase("weibo")) {
							loginBy = "WEIBO";
						}
					}

					// BROWSER_COMPATIBLE makes the form use the multipart format common to web
					// browsers.
					MultipartEntity multipartEntity = new MultipartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE);
					// Replaced so that after the post below it holds the update response instead
					// of the create response.
					jsonObject = new JSONObject();

					try {
						URLEncoder.encode(mGetUserId, "UTF-8");
						URLEncoder.encode(mGetUserName, "UTF-8");
						URLEncoder.encode(mGetGender, "UTF-8");
						URLEncoder.encode(mGetBirthday, "UTF-8");
						URLEncoder.encode(mGetEmail, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					try {
						// userid and socialnetworkid come from the server's create response, the
						// other fields from preferences, and mobile is always sent empty. If
						// building a part throws, the exception is printed and the post still goes
						// out with the parts added so far.
						multipartEntity.addPart("userid",
								 new StringBody(mUserId));
						 
						multipartEntity.addPart("socialnetworkid",
								 new StringBody(mSocialId));

						multipartEntity.addPart(
								"firstname",
								new StringBody(mGetUserName));
						multipartEntity
								.addPart("gender",
										new StringBody(mGetGender));
						multipartEntity.addPart("mobile",
								new StringBody(""));
						multipartEntity.addPart("dob",
								new StringBody(mGetBirthday));
						multipartEntity.addPart("email",
								new StringBody(mGetEmail));
						multipartEntity.addPart("loginby",
								new StringBody(loginBy));

					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					 String url = "https://www.booking-api.example/app/index.php/api/updateUser?userid="+
					 mUserId+
					 "&"+
					 "socialnetworkid"+
					 "="+
					 mSocialId+
					 "&"+
					 "firstname"+
					 "="+
					 mGetUserName+
					 "&"+
					 "gender"+
					 "="+
					 mGetGender+
					 "&"+
					 "mobile"+
					 "="+
					 "&"+
					 "dob"+
					 "="+
					 mGetBirthday+
					 "&"+
					 "email"+
					 "="+
					 mGetEmail;
					
					 System.out.println("update user url : " + url);

					// Sends the multipart form to the UPDATE_USER endpoint.
					jsonObject = PostDataIntoServer
							.getJSONFromServer(
									multipartEntity,
									ApplicationUrls.UPDATE_USER);
				}

				// These saves run whenever all four keys parsed, whatever errorMsg says; for
				// example a response with errorMsg "exists" still stores member_id, user_id and
				// social_id. If anything earlier throws, they are skipped.
				INetBookingPreferences.savePreferences(
						MeActivityForNewUser.this,
						"member_id", memberId);
				INetBookingPreferences.savePreferences(
						MeActivityForNewUser.this,
						"user_id", mUserId);
				INetBookingPreferences.savePreferences(
						MeActivityForNewUser.this,
						"social_id", mSocialId);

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

			// Runs on the UI thread; any result other than "success" leaves the user on this
			// screen.
			if (!errorMsg.equalsIgnoreCase("")) {
				if (errorMsg.equalsIgnoreCase("success")) {

					// Null-checked because the tab activity's static button may not exist yet.
					if (INetTabActivity.mDummyBookingButton != null)
						INetTabActivity.mDummyBookingButton
								.setVisibility(View.INVISIBLE);

					// set the static variable to true means user is already
					// login successfully
					Constants.IS_ALREADY_LOGIN = true;
					// Login state is kept both in these static flags and in the "already_login"
					// preference saved below as the string "true".
					Constants.IS_SKIP = false;

					INetBookingPreferences.savePreferences(
							MeActivityForNewUser.this,
							"already_login", "true");

					Intent createWangyuIDIntent = new Intent(
							MeActivityForNewUser.this,
							MeActivityForExistingUser.class);

					
					// Opens the existing-user screen inside the parent group under the id
					// "create_wangyu_id".
					animActivity
							.startChildActivity("create_wangyu_id", createWangyuIDIntent);

				}
			}
			
			// Runs for every outcome, so the non-cancelable dialog always closes once the task
			// returns.
			mProgressDialog.dismiss();
		}
	}
}
