/*
 * Shows and edits the signed-in user's profile: name, gender, mobile, birthday, email, member id
 * and picture. It also handles logout for four social sign-in kinds. onCreate reads stored
 * preferences and fills the views from them; once any update has been sent, it fetches the profile
 * from the server with GetUserData instead. Each field row opens a dialog whose OK button writes
 * the value into its text view and calls updateUser, which posts the current text of every field
 * view through UpdateUser. Dialogs and pickers are built on getParent(), and onCreate casts that
 * parent to MeAnimatedActivity, so the activity has to run as a child of that group.
 */
package com.zalsania.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.plus.Plus;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebook.OnLogoutListener;
import com.zalsania.activitygroups.MeAnimatedActivity;
import com.zalsania.activitygroups.MeTabActivityGroup;
import com.zalsania.helper.Constants;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.utils.ApplicationUrls;
import com.zalsania.utils.DropDownAnimation;
import com.zalsania.utils.Utils;
import com.zalsania.webservices.PostDataIntoServer;
import com.zalsania.webservices.ResponseFromServer;
import com.zalsania.weibo.AccessTokenKeeper;
import com.galroRex.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Calendar;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the header buttons and the field rows, and as the Google
 * API client's connection callbacks, which only print to the console.
 */
public class PersonalInfoActivity extends Activity implements OnClickListener, ConnectionCallbacks, OnConnectionFailedListener {

	Button mHeaderBackButton, mHeaderLogoutButton;
	/**
	 * The three mDateofBirthDialog views are reassigned each time the birthday dialog opens, so
	 * the picker listeners always write into the dialog opened most recently.
	 */
	TextView mHeaderTitleTextView, mNameTextView, mGenderTextView, mMobileTextView, mDateOfBirthTextView, mEmailTextView, mWangyuIDTextView, mDateofBirthDialogMonthTextView, mDateofBirthDialogYearTextView, mDateofBirthDialogDateTextView;
	LinearLayout mNameLinearLayout, mEmailLinearLayout;
	RelativeLayout mDateofBirthLinearLayout, mMobileLinearLayout, mWangyuIdLinearLayout, nGenderLinearLayout;
	/**
	 * Each picker has its own Calendar, which supplies the parts that picker does not take from
	 * the date, month and year strings. Its listener writes the chosen date back, so the next
	 * opening starts from the last pick rather than from today.
	 */
	Calendar monthDialog = Calendar.getInstance();
	Calendar yearDialog = Calendar.getInstance();
	Calendar dateDialog = Calendar.getInstance();
	/**
	 * Birthday parts as text, shared by the birthday dialog, the three pickers and GetUserData.
	 * They start as "0" and are replaced when the dialog or GetUserData splits a birthday string.
	 */
	String date = "0";
	String month = "0";
	String year = "0";
	/**
	 * Values read from preferences in getPreferencesData. mUserUpdated is non-empty once
	 * updateUser has run, and it decides whether the views are filled from preferences or from the
	 * server.
	 */
	String mGetUserName, mGetGender, mGetEmail, mGetBirthday, mGetWangYUID, mGetUserId, mGetUserSocialNetWorkId, mUserUpdated, userLoginWith, mGetUserAppID;
	DisplayMetrics metrics;
	int width;
	/**
	 * Static, so it points at the view from whichever instance ran initUI last; onActivityResult
	 * and onResume both draw into it.
	 */
	public static ImageView mProfilePictureImageView;
	/**
	 * Request codes that onActivityResult matches against; the photo intents are started through
	 * the parent group with these codes.
	 */
	public static final int CAMERA_INTENT = 100;
	public static final int GALLARY_INTENT = 201;
	static File mFile;
	ProgressDialog mProgressDialog, progressDialog;
	AlertDialog imageDialog;
	Oauth2AccessToken mWeiboAccessToken;
	private SimpleFacebook mSimpleFacebook;
	MeAnimatedActivity animatedActivity;
	/**
	 * Index order matters: each dropdown row is tagged with its index, and the click handler reads
	 * the label back from this array by that index.
	 */
	private static final String[] GENDER_LIST = { "Male", "Female", };
	private GoogleApiClient mGoogleApiClient;
	private String mQQOpenId, mQQAccessToken;
	/**
	 * Created once per activity and passed to the Weibo logout call; it dismisses progressDialog
	 * and leaves the screen.
	 */
	private WeiboLogOutRequestListener mWeiboLogoutRequestListener = new WeiboLogOutRequestListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_layout);

		// Preferences must be read first: initUI and the userLoginWith check in onResume both use
		// the fields filled here.
		getPreferencesData();
		// Built on every create, but onResume connects it only for Google+ sign-in, and logout
		// uses it only if it is connected.
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(PersonalInfoActivity.this).addOnConnectionFailedListener(PersonalInfoActivity.this).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).build();
		metrics = getResources().getDisplayMetrics();
		// Used by cameraDialog to size its window to six sevenths of the screen width.
		width = metrics.widthPixels;
		animatedActivity = (MeAnimatedActivity) getParent();

		mUserUpdated = INetBookingPreferences.getPreferences(PersonalInfoActivity.this, "user_updated");
		initUI();

		// An empty flag means no update has been sent yet, so the preference values shown by
		// initUI stand. Otherwise the server copy is fetched and overwrites the field views.
		if (!mUserUpdated.equalsIgnoreCase("")) {
			getUserDetails();
		}

		// Shown only during Facebook and Weibo logout, which finish in callbacks; the other
		// providers leave the screen at once.
		progressDialog = new ProgressDialog(getParent());
		progressDialog.setMessage("Logingout please wait..");
		progressDialog.setCancelable(false);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Connects on each resume for Google+ users, so logout can clear the default account if
		// the connection is up by then.
		if (userLoginWith.equalsIgnoreCase("googleplus")) {
			mGoogleApiClient.connect();
		}
		// The shared bitmap is set by onActivityResult. It is scaled to 80 by 80 pixels here, so a
		// 1000 by 750 photo is squeezed to a square with no crop.
		if (Constants.sProfileImageBitmap != null) {
			Bitmap bitmap = Bitmap.createScaledBitmap(Constants.sProfileImageBitmap, 80, 80, true);
			mProfilePictureImageView.setImageBitmap(bitmap);
		}
	}

	private void initUI() {

		mHeaderBackButton = (Button) findViewById(R.id.header_back_button);
		mHeaderLogoutButton = (Button) findViewById(R.id.header_logout_button);
		mHeaderTitleTextView = (TextView) findViewById(R.id.header_title);
		mProfilePictureImageView = (ImageView) findViewById(R.id.personal_info_picture_imageView);
		mNameLinearLayout = (LinearLayout) findViewById(R.id.personal_info_name_parent_rLayout);
		nGenderLinearLayout = (RelativeLayout) findViewById(R.id.personal_info_gender_parent_rLayout);
		mMobileLinearLayout = (RelativeLayout) findViewById(R.id.personal_info_mobile_parent_rLayout);
		mDateofBirthLinearLayout = (RelativeLayout) findViewById(R.id.personal_info_dateofbirth_parent_rLayout);
		mEmailLinearLayout = (LinearLayout) findViewById(R.id.personal_info_email_parent_rLayout);
		mWangyuIdLinearLayout = (RelativeLayout) findViewById(R.id.personal_info_wangyu_id_parent_rLayout);
		mNameTextView = (TextView) findViewById(R.id.personal_info_name_textView);
		mGenderTextView = (TextView) findViewById(R.id.personal_info_gender_textView);
		mMobileTextView = (TextView) findViewById(R.id.personal_info_mobile_textView);
		mDateOfBirthTextView = (TextView) findViewById(R.id.personal_info_dateofbirth_textView);
		mEmailTextView = (TextView) findViewById(R.id.personal_info_email_textView);
		mWangyuIDTextView = (TextView) findViewById(R.id.personal_info_wangyu_id_textView);

		mHeaderLogoutButton.setVisibility(View.VISIBLE);

		Typeface mTypeFaceRoboto = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		mHeaderTitleTextView.setTypeface(mTypeFaceRoboto);

		// With the update flag set, these views are left for GetUserData to fill. The member id
		// below is shown from preferences in both cases.
		if (mUserUpdated.equalsIgnoreCase("")) {

			if (!mGetUserName.equalsIgnoreCase("")) {
				mNameTextView.setText(mGetUserName);
			} else {
				mNameTextView.setText("");
			}
			if (!mGetGender.equalsIgnoreCase("")) {
				mGenderTextView.setText(mGetGender);
			} else {
				mGenderTextView.setText("");
			}
			// Mobile is never stored in preferences, so before a server fetch it always starts
			// blank.
			mMobileTextView.setText("");
			if (!mGetBirthday.equalsIgnoreCase("-") && !mGetBirthday.equalsIgnoreCase("")) {
				// These locals hide the fields of the same names, so this parse only feeds the
				// view. The fields get their values when the birthday dialog parses the view text.
				String date, month, year;
				String[] splitString;
				// The stored birthday has to hold three parts split by "/" or "." For example,
				// "12/05/1990" splits to 12, 05 and 1990 and is shown as "12.05.1990".
				if (mGetBirthday.contains("/")) {
					splitString = mGetBirthday.split("/");
				} else {
					splitString = mGetBirthday.split("\\.");
				}

				date = splitString[0];
				month = splitString[1];
				year = splitString[2];

				mDateOfBirthTextView.setText(date + "." + month + "." + year);
			} else {
				mDateOfBirthTextView.setText("");
			}
			if (!mGetEmail.equalsIgnoreCase("")) {
				mEmailTextView.setText(mGetEmail);
			} else {
				mEmailTextView.setText("");
			}
		}
		if (!mGetWangYUID.equalsIgnoreCase("")) {
			mWangyuIDTextView.setText(mGetWangYUID);
		} else {
			mWangyuIDTextView.setText("");
		}

		mHeaderTitleTextView.setText("PERSONAL INFO");

		mNameLinearLayout.setOnClickListener(PersonalInfoActivity.this);
		nGenderLinearLayout.setOnClickListener(PersonalInfoActivity.this);
		mMobileLinearLayout.setOnClickListener(PersonalInfoActivity.this);
		mDateofBirthLinearLayout.setOnClickListener(PersonalInfoActivity.this);
		mEmailLinearLayout.setOnClickListener(PersonalInfoActivity.this);
		mWangyuIdLinearLayout.setOnClickListener(PersonalInfoActivity.this);
		mHeaderBackButton.setOnClickListener(PersonalInfoActivity.this);
		mHeaderLogoutButton.setOnClickListener(PersonalInfoActivity.this);

		// The picture tap first calls Utils.makefolderforimage with the member id, then offers
		// camera or gallery.
		mProfilePictureImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.makefolderforimage(PersonalInfoActivity.this, mGetWangYUID);
				cameraDialog();
			}
		});
	}

	private void getPreferencesData() {

		mGetUserId = INetBookingPreferences.getPreferences(PersonalInfoActivity.this, "user_id");
		mGetUserName = INetBookingPreferences.getPreferences(PersonalInfoActivity.this, "profile_name");
		mGetGender = INetBookingPreferences.getPreferences(PersonalInfoActivity.this, "profile_gender");
		mGetEmail = INetBookingPreferences.getPreferences(PersonalInfoActivity.this, "profile_email");
		mGetBirthday = INetBookingPreferences.getPreferences(PersonalInfoActivity.this, "profile_birthday");
		mGetWangYUID = INetBookingPreferences.getPreferences(PersonalInfoActivity.this, "member_id");
		// user_id is read into both mGetUserId and mGetUserAppID; the requests in this class send
		// mGetUserId.
		mGetUserAppID = INetBookingPreferences.getPreferences(PersonalInfoActivity.this, "user_id");
		mGetUserSocialNetWorkId = INetBookingPreferences.getPreferences(PersonalInfoActivity.this, "social_id");
		userLoginWith = INetBookingPreferences.getPreferences(PersonalInfoActivity.this, "isloginwith");
		// Gender is normalised by sign-in kind. Facebook's "male" and "female" become capitalised,
		// and Weibo's "m" and "f" become "Male" and "Female". QQ values are kept, and Google+
		// gender is cleared, so an unmatched value passes through unchanged.
		if (!userLoginWith.equalsIgnoreCase("")) {
			if (userLoginWith.equalsIgnoreCase("facebook")) {
				if (mGetGender.equalsIgnoreCase("male")) {
					mGetGender = "Male";
				} else if (mGetGender.equalsIgnoreCase("female")) {
					mGetGender = "Female";
				}
			} else if (userLoginWith.equalsIgnoreCase("qq")) {

			} else if (userLoginWith.equalsIgnoreCase("googleplus")) {
				mGetGender = "";
			} else if (userLoginWith.equalsIgnoreCase("weibo")) {
				if (mGetGender.equalsIgnoreCase("m")) {
					mGetGender = "Male";
				} else if (mGetGender.equalsIgnoreCase("f")) {
					mGetGender = "Female";
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The camera wrote its image to Constants.sProfileFilePath through EXTRA_OUTPUT, so the
		// bitmap is decoded from that file rather than from the returned intent. Decode failures
		// are caught and printed.
		if (requestCode == CAMERA_INTENT && resultCode == RESULT_OK) {
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeFile(Constants.sProfileFilePath.getPath());
				Constants.sProfileImageBitmap = null;
				Constants.sProfileImageBitmap = bitmap;
				mProfilePictureImageView.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (resultCode == RESULT_CANCELED) {
			System.out.println("Picture was not taken");
		}
		// A gallery pick returns a content Uri. The file path is read from its MediaStore DATA
		// column and then decoded, and the bitmap replaces the shared profile bitmap just as for
		// the camera.
		if (requestCode == GALLARY_INTENT && resultCode == RESULT_OK) {
			Bitmap bitmap;
			try {
				// Get the Image from data

				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Get the cursor
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				// Move to first row
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String imgDecodableString = cursor.getString(columnIndex);

				System.out.println("IMAAGE PATH::::::::" + imgDecodableString);
				cursor.close();

				bitmap = BitmapFactory.decodeFile(imgDecodableString);
				Constants.sProfileImageBitmap = null;
				Constants.sProfileImageBitmap = bitmap;
				mProfilePictureImageView.setImageBitmap(bitmap);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (resultCode == RESULT_CANCELED) {
			System.out.println("Picture was not taken");
		}
	}

	@Override
	public void onClick(View v) {
		// The back button asks the parent group to finish this child with an intent for
		// MeActivityForExistingUser. Every other case opens the dialog for its row, and the member
		// id row falls to default and does nothing.
		switch (v.getId()) {
		case R.id.header_back_button:
			Intent personalInfoIntent = new Intent(PersonalInfoActivity.this, MeActivityForExistingUser.class);
			animatedActivity.finishChildActivity(personalInfoIntent);
			break;

		case R.id.header_logout_button:
			createLogoutConfirmDialog();
			break;

		case R.id.personal_info_name_parent_rLayout:
			createNameDialog();
			break;

		case R.id.personal_info_gender_parent_rLayout:
			createGenderDialog();
			break;

		case R.id.personal_info_mobile_parent_rLayout:
			createMobileDialog();
			break;

		case R.id.personal_info_dateofbirth_parent_rLayout:
			createDateofBirthDialog();
			break;

		case R.id.personal_info_email_parent_rLayout:
			createEmailDialog();
			break;

		default:
			break;
		}

	}

	private void createNameDialog() {

		// Every dialog here uses the parent group as its context, since this activity is a child
		// of that group.
		final Dialog nameDialog = new Dialog(getParent());
		nameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		nameDialog.setContentView(R.layout.insert_name_popup);
		nameDialog.show();
		String userName = mNameTextView.getText().toString();

		TextView view = (TextView) nameDialog.findViewById(R.id.insert_name_title_textView);
		final EditText nameEditText = (EditText) nameDialog.findViewById(R.id.insert_name_edittext);
		Button cancelDialgButton = (Button) nameDialog.findViewById(R.id.insert_name_cancel_button);
		Button okDialogButton = (Button) nameDialog.findViewById(R.id.insert_name_ok_button);
		nameEditText.setText(userName);
		cancelDialgButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hiding the keyboard is wrapped in try, so a failure there is printed and the
				// dialog is still dismissed.
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				nameDialog.dismiss();
			}
		});
		okDialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				String nameString = nameEditText.getText().toString();
				// An empty name is refused with a toast and the dialog stays open. A non-empty
				// name is saved to the profile_name preference as well as the view before the
				// update is sent.
				if (!nameString.equalsIgnoreCase("")) {
					nameDialog.dismiss();
					INetBookingPreferences.savePreferences(PersonalInfoActivity.this, "profile_name", nameString);
					mNameTextView.setText(nameString);
					updateUser();
				} else {
					Toast.makeText(PersonalInfoActivity.this, "Please Insert Name", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void createGenderDialog() {

		final Dialog genderDialog = new Dialog(getParent());
		genderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		genderDialog.setContentView(R.layout.insert_gender_popup);
		genderDialog.show();

		String gender = mGenderTextView.getText().toString();

		TextView view = (TextView) genderDialog.findViewById(R.id.insert_gender_title_textView);
		final TextView genderTextView = (TextView) genderDialog.findViewById(R.id.insert_gender_textView);
		Button cancelDialgButton = (Button) genderDialog.findViewById(R.id.insert_gender_cancel_button);
		Button okDialogButton = (Button) genderDialog.findViewById(R.id.insert_gender_ok_button);
		final LinearLayout genderListLayLinearLayout = (LinearLayout) genderDialog.findViewById(R.id.gender_textView_parent_lLayout);

		// A "-" placeholder in the view opens the dialog with Male preselected; any other text,
		// including empty, is carried over as it is.
		if (gender.equalsIgnoreCase("-")) {
			genderTextView.setText("Male");
		} else {
			genderTextView.setText(gender);
		}

		genderTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				DropDownAnimation.expand(genderListLayLinearLayout);

				// The list is cleared before rows are added, so tapping the selector again
				// rebuilds the two rows instead of adding two more.
				genderListLayLinearLayout.removeAllViews();

				for (int i = 0; i < GENDER_LIST.length; i++) {
					View view = ((LayoutInflater) PersonalInfoActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_list_items, null);
					LinearLayout childLayout = (LinearLayout) view.findViewById(R.id.popup_list_item_child_layout);
					TextView maleTextView = (TextView) view.findViewById(R.id.male_textView);

					maleTextView.setText(GENDER_LIST[i]);
					childLayout.setTag(i);
					maleTextView.setTag(i);
					maleTextView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The tag holds the row's array index as an Integer, so a tap on
							// "Female" gives tag "1" and puts GENDER_LIST[1] in the selector.
							String tag = v.getTag().toString();
							int i = Integer.parseInt(tag);
							System.out.println("_________tag : " + tag + "______" + i);
							String childPosition = genderListLayLinearLayout.getChildAt(i).toString();
							System.out.println("child position_______" + childPosition + "item name :" + GENDER_LIST[i]);

							DropDownAnimation.collapse(genderListLayLinearLayout);

							genderTextView.setText(GENDER_LIST[i]);

						}
					});
					genderListLayLinearLayout.addView(view);
				}
			}
		});

		cancelDialgButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				genderDialog.dismiss();
			}
		});
		okDialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String genderString = genderTextView.getText().toString();
				// Only the literal text "Gender" is refused, so an empty selection is still
				// accepted and sent.
				if (!genderString.equalsIgnoreCase("Gender")) {
					genderDialog.dismiss();
					mGenderTextView.setText(genderString);
					updateUser();
				} else {
					Toast.makeText(PersonalInfoActivity.this, "Please Select Gender", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void createMobileDialog() {
		final Dialog mobileDialog = new Dialog(getParent());
		mobileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mobileDialog.setContentView(R.layout.insert_phonenumber_popup);
		mobileDialog.show();

		TextView view = (TextView) mobileDialog.findViewById(R.id.insert_phonenumber_title_textView);
		final EditText phoneNumberEditText = (EditText) mobileDialog.findViewById(R.id.insert_phonenumber_edittext);
		Button cancelDialgButton = (Button) mobileDialog.findViewById(R.id.insert_phonenumber_cancel_button);
		Button okDialogButton = (Button) mobileDialog.findViewById(R.id.insert_phonenumber_ok_button);

		String mobileNo = mMobileTextView.getText().toString();

		// A "-" placeholder opens an empty editor. On OK, whatever was typed, even nothing, goes
		// into the view and is sent with no format check.
		if (mobileNo.equalsIgnoreCase("-")) {
			phoneNumberEditText.setText("");
		} else {
			phoneNumberEditText.setText(mobileNo);
		}

		cancelDialgButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(phoneNumberEditText.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mobileDialog.dismiss();
			}
		});
		okDialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(phoneNumberEditText.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				String phoneNumberString = phoneNumberEditText.getText().toString();
				phoneNumberString.length();

				mMobileTextView.setText(phoneNumberString);
				mobileDialog.dismiss();
				updateUser();

			}
		});

	}

	private void createDateofBirthDialog() {

		final Dialog dateofBirthDialog = new Dialog(getParent());
		dateofBirthDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dateofBirthDialog.setContentView(R.layout.insert_dateofbirth_popup);
		dateofBirthDialog.show();
		TextView view = (TextView) dateofBirthDialog.findViewById(R.id.insert_dateofbirth_title_textView);
		mDateofBirthDialogDateTextView = (TextView) dateofBirthDialog.findViewById(R.id.insert_dateofbirth_date_textView);
		mDateofBirthDialogMonthTextView = (TextView) dateofBirthDialog.findViewById(R.id.insert_dateofbirth_month_textView);
		mDateofBirthDialogYearTextView = (TextView) dateofBirthDialog.findViewById(R.id.insert_dateofbirth_year_textView);

		Button cancelDialgButton = (Button) dateofBirthDialog.findViewById(R.id.insert_dateofbirth_cancel_button);
		Button okDialogButton = (Button) dateofBirthDialog.findViewById(R.id.insert_dateofbirth_ok_button);

		String userDateofBirthString = mDateOfBirthTextView.getText().toString();
		// The view text is split into the shared date, month and year fields, so the pickers open
		// on the shown birthday. For "12.05.1990" that gives date "12", month "05" and year
		// "1990".
		if (!userDateofBirthString.equalsIgnoreCase("") && !userDateofBirthString.equalsIgnoreCase("-")) {
			String spiltDateofBirth[];
			if (userDateofBirthString.contains("/")) {
				spiltDateofBirth = userDateofBirthString.split("/");
			} else {
				spiltDateofBirth = userDateofBirthString.split("\\.");
			}
			date = spiltDateofBirth[0];
			month = spiltDateofBirth[1];
			year = spiltDateofBirth[2];
			mDateofBirthDialogDateTextView.setText(date);
			mDateofBirthDialogMonthTextView.setText(month);
			mDateofBirthDialogYearTextView.setText(year);
		}

		// Each part opens its own picker seeded from the shared string field. The picker's
		// listener writes back only its own text view.
		mDateofBirthDialogMonthTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMonthPicker(month);
			}
		});
		mDateofBirthDialogYearTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showYearPicker(year);
			}
		});
		mDateofBirthDialogDateTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePicker(date);
			}
		});

		cancelDialgButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dateofBirthDialog.dismiss();
			}
		});
		okDialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String dateString = mDateofBirthDialogDateTextView.getText().toString();
				String monthString = mDateofBirthDialogMonthTextView.getText().toString();
				String yearString = mDateofBirthDialogYearTextView.getText().toString();

				// OK is refused while any part still reads Date, Month or Year. Otherwise the
				// parts are joined with dots, for example "7.3.1988", and sent.
				if (!dateString.equalsIgnoreCase("Date") && !monthString.equalsIgnoreCase("Month") && !yearString.equalsIgnoreCase("Year")) {
					mDateOfBirthTextView.setText(dateString + "." + monthString + "." + yearString);
					dateofBirthDialog.dismiss();
					updateUser();
				} else {
					Toast.makeText(PersonalInfoActivity.this, "Please Insert Date of Birth", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void createEmailDialog() {

		final Dialog emailDialog = new Dialog(getParent());
		emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		emailDialog.setContentView(R.layout.insert_email_popup);
		emailDialog.show();

		TextView view = (TextView) emailDialog.findViewById(R.id.insert_email_title_textView);
		final EditText emailEditText = (EditText) emailDialog.findViewById(R.id.insert_email_edittext);
		Button cancelDialgButton = (Button) emailDialog.findViewById(R.id.insert_email_cancel_button);
		Button okDialogButton = (Button) emailDialog.findViewById(R.id.insert_email_ok_button);
		final String email = mEmailTextView.getText().toString();
		emailEditText.setText(email);
		cancelDialgButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				emailDialog.dismiss();
			}
		});
		okDialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				String emailString = emailEditText.getText().toString();
				// Empty input and input that Utils.isEmailValid rejects each get their own toast
				// and keep the dialog open.
				if (!emailString.equalsIgnoreCase("")) {
					if (Utils.isEmailValid(emailString)) {
						mEmailTextView.setText(emailString);
						emailDialog.dismiss();
						updateUser();
					} else {
						Toast.makeText(PersonalInfoActivity.this, "The email id is invalid", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(PersonalInfoActivity.this, "Please Insert E-mail", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@SuppressLint("NewApi")
	private void showDatePicker(String date) {
		int userDate = 0;
		// With a non-empty string the day comes from it: "12" opens on day 12. An empty string
		// falls back to the dateDialog calendar's day; year and month always come from that
		// calendar.
		if (!date.equalsIgnoreCase("")) {
			userDate = Integer.parseInt(date);
		} else {

			if (userDate == 0) {
				userDate = dateDialog.get(Calendar.DAY_OF_MONTH);
			}
		}

		DatePickerDialog d = new DatePickerDialog(getParent(), datePicker, dateDialog.get(Calendar.YEAR), dateDialog.get(Calendar.MONTH), userDate);
		long time = System.currentTimeMillis();

		// Hide the year and month spinners so only the day can be picked
		try {
			// Reflection finds the dialog's private mDatePicker field and then hides the year and
			// month spinners inside it. Their field names differ before and after Honeycomb, which
			// is why the names are chosen by SDK level. If no names match, nothing is hidden; any
			// reflection exception is printed and the full picker is still shown.
			Field f[] = d.getClass().getDeclaredFields();

			for (Field field : f) {
				if (field.getName().equals("mDatePicker")) {
					field.setAccessible(true);
					DatePicker datePicker = (DatePicker) field.get(d);
					Field datePickerFields[] = field.getType().getDeclaredFields();
					for (Field datePickerField : datePickerFields) {

						// In this method hideday holds the year spinner's field name, and
						// hidemonth holds the month spinner's.
						String hideday = "";
						String hidemonth = "";
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							hideday = "mYearSpinner";
							hidemonth = "mMonthSpinner";
						} else {
							hideday = "mYearPicker";
							hidemonth = "mMonthPicker";
						}

						if (hideday.equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = new Object();
							dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}

						if (hidemonth.equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = new Object();
							dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		d.setTitle("");
		d.show();
	}

	@SuppressLint("NewApi")
	private void showMonthPicker(String month) {
		int _month = 0;
		if (!month.equalsIgnoreCase("")) {
			// The string holds a 1-based month and Calendar months start at 0, so "05" becomes 4.
			// An empty string takes the calendar's month instead.
			_month = Integer.parseInt(month) - 1;
		} else {
			if (_month == 0) {
				_month = monthDialog.get(Calendar.MONTH);
			}
		}
		DatePickerDialog d = new DatePickerDialog(getParent(), monthPicker, monthDialog.get(Calendar.YEAR), _month, monthDialog.get(Calendar.DAY_OF_MONTH));
		long time = System.currentTimeMillis();

		try {
			// Same reflection walk as showDatePicker, except here the day and year spinners are
			// hidden and only the month can be picked.
			Field f[] = d.getClass().getDeclaredFields();

			for (Field field : f) {
				if (field.getName().equals("mDatePicker")) {
					field.setAccessible(true);
					DatePicker datePicker = (DatePicker) field.get(d);
					Field datePickerFields[] = field.getType().getDeclaredFields();
					for (Field datePickerField : datePickerFields) {
						String hideday = "";
						String hideyear = "";
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							hideday = "mDaySpinner";
							hideyear = "mYearSpinner";
						} else {
							hideday = "mDayPicker";
							hideyear = "mYearPicker";
						}

						if (hideday.equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = new Object();
							dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}

						if (hideyear.equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = new Object();
							dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		d.setTitle("");
		d.show();
	}

	@SuppressLint("NewApi")
	private void showYearPicker(String year) {

		int _year = 0;
		// An empty string or one that parses to 0, such as the field's starting "0", falls back to
		// the yearDialog calendar's year.
		if (!year.equalsIgnoreCase("")) {
			_year = Integer.parseInt(year);
		}
		if (_year == 0) {
			_year = yearDialog.get(Calendar.YEAR);
		}

		DatePickerDialog d = new DatePickerDialog(getParent(), yearPicker, _year, yearDialog.get(Calendar.MONTH), yearDialog.get(Calendar.DAY_OF_MONTH));
		long time = System.currentTimeMillis();
		// Android 3.0 and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Caps the picker at the current moment, so a future year cannot be picked on
			// Honeycomb and later.
			d.getDatePicker().setMaxDate(time);
		}

		try {
			// Hides the day and month spinners by the same reflection, so only the year spinner
			// stays visible.
			Field f[] = d.getClass().getDeclaredFields();

			for (Field field : f) {
				if (field.getName().equals("mDatePicker")) {
					field.setAccessible(true);
					DatePicker datePicker = (DatePicker) field.get(d);
					Field datePickerFields[] = field.getType().getDeclaredFields();
					for (Field datePickerField : datePickerFields) {

						String hideday = "";
						String hidemonth = "";
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							hideday = "mDaySpinner";
							hidemonth = "mMonthSpinner";
						} else {
							hideday = "mDayPicker";
							hidemonth = "mMonthPicker";
						}
						if (hideday.equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = new Object();
							dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}

						if (hidemonth.equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = new Object();
							dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		d.setTitle("");
		d.show();
	}

	/**
	 * Writes the picked date into monthDialog and shows Utils.getMonthName of its month. The
	 * shared month string is not changed here; the OK handler reads the text view.
	 */
	DatePickerDialog.OnDateSetListener monthPicker = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			monthDialog.set(Calendar.YEAR, year);
			monthDialog.set(Calendar.MONTH, monthOfYear);
			monthDialog.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			mDateofBirthDialogMonthTextView.setText(Utils.getMonthName(monthDialog.get(Calendar.MONTH)));
		}

	};

	/**
	 * Stores the pick in yearDialog and shows its year as plain digits, for example 1990 as
	 * "1990".
	 */
	DatePickerDialog.OnDateSetListener yearPicker = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			yearDialog.set(Calendar.YEAR, year);
			yearDialog.set(Calendar.MONTH, monthOfYear);
			yearDialog.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			mDateofBirthDialogYearTextView.setText(yearDialog.get(Calendar.YEAR) + "");
		}
	};

	/**
	 * Stores the pick in dateDialog and shows Utils.getDate of its day of month in the dialog's
	 * date view.
	 */
	DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)

		{
			dateDialog.set(Calendar.YEAR, year);
			dateDialog.set(Calendar.MONTH, monthOfYear);
			dateDialog.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			mDateofBirthDialogDateTextView.setText(Utils.getDate(dateDialog.get(Calendar.DAY_OF_MONTH)));
		}

	};

	@Override
	public void onBackPressed() {
		Intent personalInfoIntent = new Intent(PersonalInfoActivity.this, MeActivityForExistingUser.class);
		// Unlike the header back button, which asks the group to finish this child, this asks the
		// group to start the existing-user screen as a child.
		animatedActivity.startChildActivity("", personalInfoIntent);
		// No default handling: it would finish the group, and the tabs with it.
	}

	private void updateUser() {
		// The flag is saved as soon as the task starts, not when the server confirms, so from the
		// next onCreate the profile is loaded from the server.
		new UpdateUser().execute();
		INetBookingPreferences.savePreferences(PersonalInfoActivity.this, "user_updated", "true");
	}

	private void getUserDetails() {
		new GetUserData().execute();
	}

	private class GetUserData extends AsyncTask<Void, Void, Void> {
		/**
		 * The server's reply and its errorMsg value. The reply stays empty when no JSON object
		 * arrives or the key is missing, since doInBackground catches the exception.
		 */
		JSONObject jsonObject;
		String response = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// mProgressDialog is shared with UpdateUser; each task creates a new one in
			// onPreExecute and dismisses it in onPostExecute.
			mProgressDialog = new ProgressDialog(getParent());
			mProgressDialog.setMessage("Please wait..");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			jsonObject = new JSONObject();

			// A GET request with the stored user id as the userid query parameter; the reply's
			// errorMsg decides what onPostExecute does.
			jsonObject = ResponseFromServer.getJSONFromUrl(ApplicationUrls.GET_USER + "?userid=" + mGetUserId);
			try {
				response = jsonObject.getString("errorMsg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();

			// The views change only when errorMsg is "success" in any letter case. An empty reply
			// or any other message leaves them as initUI set them, with no toast.
			if (!response.equalsIgnoreCase("")) {

				if (response.equalsIgnoreCase("success")) {
					String userName, gender, email, dob, mobileNumber;
					// All five keys are read before any view is set. If one is missing, the
					// JSONException is printed and no view or shared birthday field changes.
					try {
						userName = jsonObject.getString("firstname");
						gender = jsonObject.getString("gender");
						email = jsonObject.getString("email");
						dob = jsonObject.getString("dob");
						mobileNumber = jsonObject.getString("mobile");

						if (!dob.equalsIgnoreCase("") && !dob.equalsIgnoreCase("-")) {
							String spiltDateofBirth[];
							if (dob.contains("/")) {
								spiltDateofBirth = dob.split("/");
							} else {
								spiltDateofBirth = dob.split("\\.");
							}
							// These fields are shared with the birthday dialog, so the pickers
							// open at the server's date. With no dob the fields keep their earlier
							// values, and the view shows the empty dob instead.
							date = spiltDateofBirth[0];
							month = spiltDateofBirth[1];
							year = spiltDateofBirth[2];
						}

						mNameTextView.setText(userName);
						mGenderTextView.setText(gender);
						mEmailTextView.setText(email);
						mDateOfBirthTextView.setText(dob.equalsIgnoreCase("") || dob.equalsIgnoreCase("-") ? dob : date + "." + month + "." + year);
						mMobileTextView.setText(mobileNumber);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		}

	}

	private class UpdateUser extends AsyncTask<Void, String, String> {
		JSONObject jsonObject;
		String response = "", loginBy;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(getParent());
			mProgressDialog.setMessage("Updating user Please wait..");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The payload is read from the field views, not from preferences, so each dialog must
			// set its view before calling updateUser.
			String name = mNameTextView.getText().toString();
			String gender = mGenderTextView.getText().toString();
			String mobile = mMobileTextView.getText().toString();
			String dateofBirth = String.valueOf(mDateOfBirthTextView.getText().toString());
			String email = String.valueOf(mEmailTextView.getText().toString());
			// Maps the sign-in kind to the loginby value sent to the server. With an empty or
			// unlisted kind, loginBy keeps its starting value.
			if (!userLoginWith.equalsIgnoreCase("")) {

				if (userLoginWith.equalsIgnoreCase("facebook")) {
					loginBy = "FB";
				} else if (userLoginWith.equalsIgnoreCase("qq")) {
					loginBy = "QQ";
				} else if (userLoginWith.equalsIgnoreCase("googleplus")) {
					loginBy = "GOOGLE PLUS";
				} else if (userLoginWith.equalsIgnoreCase("weibo")) {
					loginBy = "WEIBO";
				}
			}
			// A browser-compatible multipart form with one text part per profile field, posted to
			// ApplicationUrls.UPDATE_USER.
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			jsonObject = new JSONObject();

			try {
				URLEncoder.encode(mGetUserId, "UTF-8");
				URLEncoder.encode(name, "UTF-8");
				URLEncoder.encode(gender, "UTF-8");
				URLEncoder.encode(mobile, "UTF-8");
				URLEncoder.encode(dateofBirth, "UTF-8");
				URLEncoder.encode(email, "UTF-8");

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			try {
				entity.addPart("userid", new StringBody(mGetUserId));
				entity.addPart("socialnetworkid", new StringBody(mGetUserSocialNetWorkId));
				entity.addPart("firstname", new StringBody(name));
				entity.addPart("gender", new StringBody(gender));
				entity.addPart("mobile", new StringBody(mobile));
				entity.addPart("dob", new StringBody(dateofBirth));
				entity.addPart("email", new StringBody(email));
				entity.addPart("loginby", new StringBody(loginBy));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			String url = "https://www.service.example/index.php/api/updateUser?userid=" + mGetUserId + "&socialnetworkid=" + mGetUserSocialNetWorkId + "&firstname=" + name + "&gender=" + gender + "&mobile=" + mobile + "&dob=" + dateofBirth + "&email=" + email;
			System.out.println("update user url : " + url);
			jsonObject = PostDataIntoServer.getJSONFromServer(entity, ApplicationUrls.UPDATE_USER);
			try {
				// As in GetUserData, a null reply or a missing errorMsg is caught and leaves
				// response empty, which onPostExecute reports as failure.
				response = jsonObject.getString("errorMsg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// Only a "success" errorMsg shows the success toast. Any other, or none, shows that the
			// update failed.
			if (response.equalsIgnoreCase("success")) {
				Toast.makeText(PersonalInfoActivity.this, "Personal information updated successfully", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(PersonalInfoActivity.this, "Personal information could not be updated, please try again", Toast.LENGTH_SHORT).show();
			}
		}

	}

	public void cameraDialog() {
		// The dialog is inflated from this activity but built with the parent as owner. Its window
		// is sized after show(): on a 1080 pixel wide screen it gets 1080 * 6 / 7 = 925 pixels, by
		// integer division.
		View dia_view = LayoutInflater.from(PersonalInfoActivity.this).inflate(R.layout.add_picture_image_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setView(dia_view);
		builder.setCancelable(true);
		imageDialog = builder.create();
		imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageDialog.show();
		imageDialog.getWindow().setLayout(width * 6 / 7, LayoutParams.WRAP_CONTENT);
		Button cancel, takeNew, chooseExisting;
		cancel = (Button) dia_view.findViewById(R.id.cancel_img_dialog_btn);
		takeNew = (Button) dia_view.findViewById(R.id.take_new_photo_btn);
		chooseExisting = (Button) dia_view.findViewById(R.id.choose_from_existing_img_btn);
		takeNew.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The camera is told to write to Constants.sProfileFilePath, which is the file
				// onActivityResult decodes for CAMERA_INTENT.
				Uri outputFileUri = Uri.fromFile(Constants.sProfileFilePath);
				MeTabActivityGroup group = ((MeTabActivityGroup) getParent());
				final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				// Both photo intents are started through the parent group, with CAMERA_INTENT or
				// GALLARY_INTENT as their request codes.
				group.startActivityForResult(cameraIntent, CAMERA_INTENT);
				imageDialog.dismiss();
			}
		});
		chooseExisting.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				getParent().startActivityForResult(intent, GALLARY_INTENT);
				imageDialog.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imageDialog.dismiss();
			}
		});

	}

	private void createLogoutConfirmDialog() {
		final Dialog logoutConfirmDialog = new Dialog(getParent());
		logoutConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		logoutConfirmDialog.setContentView(R.layout.confirm_logout_popup);
		logoutConfirmDialog.show();
		TextView view = (TextView) logoutConfirmDialog.findViewById(R.id.logout_confirm_textView);
		Button cancelDialgButton = (Button) logoutConfirmDialog.findViewById(R.id.logout_popup_cancel_button);
		Button okDialogButton = (Button) logoutConfirmDialog.findViewById(R.id.logout_popup_ok_button);
		cancelDialgButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logoutConfirmDialog.dismiss();

			}
		});
		okDialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Local sign-in state is cleared before the provider logout, so the stored login,
				// the isloginwith kind and the static Constants flags are reset whatever the
				// provider call does.
				INetBookingPreferences.savePreferences(PersonalInfoActivity.this, "already_login", "false");
				INetBookingPreferences.savePreferences(PersonalInfoActivity.this, "isloginwith", "");
				INetBookingPreferences.savePreferences(PersonalInfoActivity.this, "loginBy", "");
				INetBookingPreferences.savePreferences(PersonalInfoActivity.this, "isalradyregistered", "");
				Constants.IS_ALREADY_LOGIN = false;
				Constants.IS_NEW_USER = false;
				Constants.IS_EXISTING_USER = false;
				Constants.IS_SKIP = false;
				Constants.IS_BOOKING_TAB = false;
				Constants.IS_BOOKING_CANCEL = false;
				Constants.IS_EDIT_CLICK = false;
				Constants.IS_CONFIRM_CLICK = false;

				INetBookingPreferences.savePreferences(PersonalInfoActivity.this, "logout", "true");

				// Branches on the kind read at create time. QQ and Google+ go straight to
				// SignInActivity and finish. Facebook and Weibo show progressDialog and leave only
				// from their logout callbacks.
				if (userLoginWith.equalsIgnoreCase("facebook")) {
					mSimpleFacebook = SimpleFacebook.getInstance(PersonalInfoActivity.this);
					logoutConfirmDialog.dismiss();
					progressDialog.show();
					mSimpleFacebook.logout(mFacebookLogoutListener);
				} else if (userLoginWith.equalsIgnoreCase("qq")) {
					logoutConfirmDialog.dismiss();
					Intent logoutIntent = new Intent(PersonalInfoActivity.this, SignInActivity.class);
					startActivity(logoutIntent);
					finish();
				} else if (userLoginWith.equalsIgnoreCase("googleplus")) {
					logoutConfirmDialog.dismiss();

					// The default account is cleared only when the client is connected; otherwise
					// it only prints, and sign-out continues either way.
					if (mGoogleApiClient.isConnected()) {
						Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
						mGoogleApiClient.disconnect();
					} else {
						System.out.println("google plus is not connected");
					}
					Intent logoutIntent = new Intent(PersonalInfoActivity.this, SignInActivity.class);
					startActivity(logoutIntent);
					finish();

				} else if (userLoginWith.equalsIgnoreCase("weibo")) {
					logoutConfirmDialog.dismiss();
					progressDialog.show();
					mWeiboAccessToken = AccessTokenKeeper.readAccessToken(PersonalInfoActivity.this);
					// The Weibo logout request is sent only when a stored token exists and its
					// session is valid.
					if (mWeiboAccessToken != null && mWeiboAccessToken.isSessionValid()) {
						new LogoutAPI(mWeiboAccessToken).logout(mWeiboLogoutRequestListener);
					}
				}

			}
		});

	}

	// simple facebook logout listener
	private OnLogoutListener mFacebookLogoutListener = new OnLogoutListener() {

		// Failure and exception only dismiss the progress dialog and log, so the user stays on
		// this screen, already marked as logged out locally.
		@Override
		public void onFail(String reason) {
			progressDialog.dismiss();
			Log.w("PersonalInfo", "Failed to login");
		}

		@Override
		public void onException(Throwable throwable) {
			progressDialog.dismiss();
			Log.e("PersonalInfo", "Bad thing happened", throwable);
		}

		@Override
		public void onThinking() {
		}

		// Only a completed Facebook logout opens SignInActivity and finishes this screen.
		@Override
		public void onLogout() {
			progressDialog.dismiss();
			Intent logoutIntent = new Intent(PersonalInfoActivity.this, SignInActivity.class);
			startActivity(logoutIntent);
			finish();
		}

	};

	/**
	 * weibo logout callback interface
	 */
	private class WeiboLogOutRequestListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			// Only a non-empty reply leaves the screen. The stored token is cleared only when
			// result is "true", but the user is sent to SignInActivity even when the JSON fails to
			// parse.
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);
					String value = obj.getString("result");
					if ("true".equalsIgnoreCase(value)) {

						AccessTokenKeeper.clear(PersonalInfoActivity.this);
						mWeiboAccessToken = null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
				Intent logoutIntent = new Intent(PersonalInfoActivity.this, SignInActivity.class);
				startActivity(logoutIntent);
				finish();
			}
		}

		@Override
		public void onComplete4binary(ByteArrayOutputStream responseOS) {
			// A binary reply, an I/O error or an API error only dismisses the progress dialog, so
			// the user stays on this screen.
			progressDialog.dismiss();
			System.out.println("weibo logout onComplete4binary method is called");

		}

		@Override
		public void onIOException(IOException e) {
			progressDialog.dismiss();
			System.out.println("IOException in weibo logout listener");
			e.printStackTrace();
		}

		@Override
		public void onError(WeiboException e) {
			progressDialog.dismiss();
			System.out.println("error in weibo logout listener");
			e.printStackTrace();
		}
	}

	/**
	 * All three Google client callbacks only print; logout checks isConnected itself instead of
	 * tracking these events.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		System.out.println("googleplus connection failed");
	}

	@Override
	public void onConnected(Bundle arg0) {
		System.out.println("google plus connected");
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		System.out.println("google plus connection suspended");
	}

}
