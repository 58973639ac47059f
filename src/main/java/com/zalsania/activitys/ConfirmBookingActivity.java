/*
 * Shows the new booking's date, time, party size and contact, read from shared preferences, and
 * lets the user go back, cancel, edit or confirm it. The screen runs as a child of a
 * BookingAnimatedActivity group, and every screen change goes through that parent's
 * startChildActivity or finishChildActivity. Confirming runs the RoomBooking task, which posts the
 * booking as multipart form data to ApplicationUrls.ROOM_BOOKING and reads errorMsg from the JSON
 * answer. Only the text success, ignoring case, moves on to the bookings list; any other outcome
 * keeps this screen and shows a toast.
 */
package com.zalsania.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.activitygroups.BookingAnimatedActivity;
import com.zalsania.helper.Constants;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.utils.ApplicationUrls;
import com.zalsania.webservices.PostDataIntoServer;
import com.galroRex.R;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmBookingActivity extends Activity implements View.OnClickListener {
	Button mHeaderBackButton, mNewBookingCancelButton, mConfirmButton,
	mEditButton;
	RelativeLayout mDateRelativeLayout, mTimeRelativeLayout,
	mNumberofPeopleRelativeLayout, mContactRelativeLayout;
	TextView mHeaderTitleTextView, mDateTextView, mTimeTextView,
	mNumberofPeopleTextView, mContactTextView;
	/**
	 * Filled by getPreferencesValue from the keys date, time, people and contact; mContactString
	 * is also sent unchanged as the contact number when confirming.
	 */
	String mDateString, mTimeString, mPeopleString, mContactString;
	/**
	 * The hosting group, taken from getParent in onCreate; all navigation from this screen is
	 * handed to it.
	 */
	BookingAnimatedActivity animatedActivity;
	ProgressDialog mProgressDialog;

	boolean isEntryTime = false, isExitTime = false;

	TextView mDateDialogDateTextView, mDateDialogMonthTextView,
	mDateDialogYearTextView, mTimeDialogEntryTextView,
	mTimeDialogExitTextView;

	/**
	 * mStartTime and mEndTime are reloaded from preferences each time RoomBooking runs.
	 */
	String mStartTime, mEndTime,mBookingTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_new_booking_layout);
		// getParent returns the group this activity is embedded in; the cast throws
		// ClassCastException under any other parent, so this screen must be launched inside a
		// BookingAnimatedActivity.
		animatedActivity = (BookingAnimatedActivity) this.getParent();
		
		// get current time
		TimeZone timezone = TimeZone.getTimeZone(android.text.format.Time
				.getCurrentTimezone());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(timezone);
		DateFormat df = new SimpleDateFormat("d MMM HH:mm");
		String formattedDate = df.format(calendar.getInstance().getTime());
		System.out.println("booking time : " + formattedDate);
		// Preferences must be read before initUI, because initUI copies these four strings into
		// the text views; reversing the calls would show the fields before they are loaded.
		getPreferencesValue();
		initUI();
	}

	/**
	 * this method is used for the initialize the ui component
	 */

	private void initUI() {

		mHeaderBackButton = (Button) findViewById(R.id.header_back_button);
		mHeaderTitleTextView = (TextView) findViewById(R.id.header_title);
		mDateRelativeLayout = (RelativeLayout) findViewById(R.id.confirm_new_booking_date_rLayout);
		mTimeRelativeLayout = (RelativeLayout) findViewById(R.id.confirm_new_booking_time_rLayout);
		mNumberofPeopleRelativeLayout = (RelativeLayout) findViewById(R.id.confirm_new_booking_no_of_people_rLayout);
		mContactRelativeLayout = (RelativeLayout) findViewById(R.id.confirm_new_booking_contact_rLayout);

		mNewBookingCancelButton = (Button) findViewById(R.id.confirm_new_booking_cancel_button);
		mEditButton = (Button) findViewById(R.id.confirm_new_booking_Edit_button);
		mConfirmButton = (Button) findViewById(R.id.confirm_new_booking_confirm_button);

		mDateTextView = (TextView) findViewById(R.id.confirm_new_booking_date_textview);
		mTimeTextView = (TextView) findViewById(R.id.confirm_new_booking_time_textview);
		mNumberofPeopleTextView = (TextView) findViewById(R.id.confirm_new_booking_no_of_people_textview);
		mContactTextView = (TextView) findViewById(R.id.confirm_new_booking_contact_textview);
		mDateTextView.setText(mDateString);
		mTimeTextView.setText(mTimeString);
		mNumberofPeopleTextView.setText(mPeopleString);
		mContactTextView.setText(mContactString);
		mHeaderTitleTextView.setText("NEW BOOKING");
		mHeaderBackButton.setOnClickListener(this);
		mNewBookingCancelButton.setOnClickListener(this);
		mConfirmButton.setOnClickListener(this);
		mEditButton.setOnClickListener(this);
	}

	/**
	 * this method is used for get preferences value of new booking
	 */

	private void getPreferencesValue() {
		mDateString = INetBookingPreferences.getPreferences(this, "date");
		mTimeString = INetBookingPreferences.getPreferences(this, "time");
		mPeopleString = INetBookingPreferences.getPreferences(this, "people");
		mContactString = INetBookingPreferences.getPreferences(this, "contact");
	}

	@Override
	public void onClick(View v) {
		// All four texts are read before knowing which view was clicked, so the edit branch can
		// pass on the values currently shown.
		String mDateValue = mDateTextView.getText().toString();
		String mTimeValue = mTimeTextView.getText().toString();
		String mNoofPeopleValue = mNumberofPeopleTextView.getText().toString();
		String mContactValue = mContactTextView.getText().toString();
		switch (v.getId()) {
		case R.id.header_back_button:
			// Back hands an intent naming this same class to the group's finishChildActivity; the
			// group decides what happens with it.
			Intent backIntent = new Intent(this, ConfirmBookingActivity.class);
			animatedActivity.finishChildActivity(backIntent);
			break;
		case R.id.confirm_new_booking_cancel_button:
			// The static flag is set before the group switches screens, so it is already true by
			// the time BookingsActivity is reached.
			Constants.IS_BOOKING_CANCEL = true;
			Intent cancelIntent = new Intent(this, BookingsActivity.class);
			animatedActivity.finishChildActivity(cancelIntent);
			break;
		case R.id.confirm_new_booking_Edit_button:
			// Edit passes the shown values under the same keys the preferences use (date, time,
			// people, contact), with an empty first argument to startChildActivity.
			Constants.IS_EDIT_CLICK = true;
			Intent editIntent = new Intent(this, EditBookingActivity.class);
			editIntent.putExtra("date", mDateValue);
			editIntent.putExtra("time", mTimeValue);
			editIntent.putExtra("people", mNoofPeopleValue);
			editIntent.putExtra("contact", mContactValue);
			animatedActivity.startChildActivity("", editIntent);
			break;
		case R.id.confirm_new_booking_confirm_button:

			// post data into server

			new RoomBooking().execute();
			break;
		}
	}

	/**
	 * <p>
	 * this class is used for the post data into server
	 * </p>
	 * 
	 */

	private class RoomBooking extends AsyncTask<String, String, String> {
		/**
		 * response holds the errorMsg value from the server; it starts empty and stays empty if
		 * the post or the parsing throws.
		 */
		String response = "";
		String success = "{\"errorMsg\":\"success\"}";
		JSONObject jsonObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// show the progress dialog when post data into server

			mProgressDialog = new ProgressDialog(getParent());
			mProgressDialog.setMessage("Please wait..");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// get data from preferences value

			String mUserId = INetBookingPreferences.getPreferences(
					ConfirmBookingActivity.this, "user_id");
			// Start and end times come from preferences, not from the shown time text, and are
			// stored in the outer fields.
			mStartTime = INetBookingPreferences.getPreferences(
					ConfirmBookingActivity.this, "start_time");
			mEndTime = INetBookingPreferences.getPreferences(
					ConfirmBookingActivity.this, "end_time");

			// get current time

			DateFormat df = new SimpleDateFormat("d MMM HH:mm");
			mBookingTime = df.format(Calendar.getInstance().getTime());
			System.out.println("booking time : " + mBookingTime);
			String mBookingDate = mDateTextView.getText().toString();
			String mMonth = INetBookingPreferences.getPreferences(
					ConfirmBookingActivity.this, "month_name");
			// The shown date text is split on dots and only the first piece is kept as the day;
			// e.g. "5.6" gives "5", and a text with no dot stays whole.
			String[] mBookingArray = mBookingDate.split("\\.");
			String mDate = mBookingArray[0];
			// This local hides the field set above, so the bookingtime part sent is day, month
			// name and start time; e.g. day "5", month_name "Jun" and start_time "10:00" give "5
			// Jun 10:00".
			String mBookingTime = mDate + " " + mMonth + " " + mStartTime;
			String mNumberOfPeople = mNumberofPeopleTextView.getText()
					.toString();
			String url = "https://www.bookings.example/app/index.php/api/roombooking?userid=" + mUserId
					+ "&starttime=" + mStartTime + "&endtime=" + mEndTime
					+ "&date=" + mBookingDate + "&numberofpeople="
					+ mNumberOfPeople + "&contactnumber=" + mContactString
					+ "&bookingtime=" + mBookingTime;
			System.out.println("URL : " + url);

			// Each value goes into its own StringBody part; if a StringBody constructor throws,
			// the later parts are not added but the post below still runs.
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			try {
				entity.addPart("userid", new StringBody(mUserId));
				entity.addPart("starttime", new StringBody(mStartTime));
				entity.addPart("endtime", new StringBody(mEndTime));
				entity.addPart("date", new StringBody(mBookingDate));
				entity.addPart("numberofpeople", new StringBody(mNumberOfPeople));
				entity.addPart("contactnumber", new StringBody(mContactString));
				entity.addPart("bookingtime", new StringBody(mBookingTime));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				jsonObject = new JSONObject();
				// The JSONObject made on the line above is replaced by the server's answer. A
				// missing errorMsg key makes getString throw JSONException; that and any other
				// exception are caught and leave response as it was.
				jsonObject = PostDataIntoServer.getJSONFromServer(entity,
						ApplicationUrls.ROOM_BOOKING);
				response = jsonObject.getString("errorMsg");

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("response : " + response);
			// The task result is always null; onPostExecute decides from the response field
			// instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before either branch, so it closes on success and failure
			// alike.
			mProgressDialog.dismiss();
			// No answer leaves response "", which counts as a failure.
			if (response.equalsIgnoreCase("success")) {
				System.out.println("Room Booking Success");
				// On success the static confirm flag is set first, then the group opens
				// BookingsActivity as a new child.
				Constants.IS_CONFIRM_CLICK = true;
				Intent confirmIntent = new Intent(
						ConfirmBookingActivity.this, BookingsActivity.class);
				animatedActivity.startChildActivity("", confirmIntent);
			} else {
				System.out.println("Room Booking Fail");
				Toast.makeText(ConfirmBookingActivity.this, "The booking failed, please try again", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
