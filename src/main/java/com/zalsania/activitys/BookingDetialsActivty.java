/*
 * Shows one booking's time, date, people and contact, and lets the user cancel it. The values come
 * from preferences that BookingsActivity saves when a row is tapped, just before it starts this
 * screen. The cancel button opens a confirm dialog, and its OK runs CancellBooking. That task
 * posts to ApplicationUrls.CANCEL_BOOKING off the UI thread and, on success, has the parent group
 * start BookingCancellationConfirmationActivity. All navigation goes through the parent
 * BookingAnimatedActivity.
 */
package com.zalsania.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.activitygroups.BookingAnimatedActivity;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.utils.ApplicationUrls;
import com.zalsania.utils.Utils;
import com.zalsania.webservices.PostDataIntoServer;
import com.galroRex.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingDetialsActivty extends Activity implements View.OnClickListener {
	// DECLARE VIEW
	Button mHeaderBackButton, mCancelBookingButton;
	TextView mHeaderTitleTextView, mTimeTextView, mDateTextView, mNumberOfPeopleTextView, mContactTextView;
	String mBookingId, mBookingTitle, mTime, mDate, mPeople, mContact;
	ProgressDialog mProgressDialog;
	BookingAnimatedActivity animatedActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_detial_activity);
		animatedActivity = (BookingAnimatedActivity) getParent();
		// Must run before initUI, because initUI splits mDate; if the "date" preference comes back
		// null, the split throws NullPointerException.
		getPreferenceData();
		// CALL THE METHOD TO INITIALISE ALL VIEW
		initUI();
	}

	// METHOD TO INITIALISE ALL VIEW
	private void initUI() {
		mHeaderBackButton = (Button) findViewById(R.id.header_back_button);
		mHeaderTitleTextView = (TextView) findViewById(R.id.header_title);
		mTimeTextView = (TextView) findViewById(R.id.time_textView);
		mDateTextView = (TextView) findViewById(R.id.date_textView);
		mNumberOfPeopleTextView = (TextView) findViewById(R.id.no_of_people_textView);
		mContactTextView = (TextView) findViewById(R.id.contact_textView);
		mCancelBookingButton = (Button) findViewById(R.id.cancel_booking_button);
		mHeaderTitleTextView.setText("BOOKING");
		
		// The date must be dot-separated day, month and year, so the regex dot is escaped. With a
		// month part of "03", getMonth receives 2. Fewer than three parts throw
		// ArrayIndexOutOfBoundsException, and a non-numeric month throws NumberFormatException.
		String date[] = mDate.split("\\.");
		String day = date[0];
		String mon = date[1];
		String year = date[2];
		String monthName = Utils.getMonth(Integer.parseInt(mon)-1);
		String finalDate = day+" "+monthName+" "+year;
		mDateTextView.setText(finalDate);
		mTimeTextView.setText(mTime);
		mNumberOfPeopleTextView.setText(mPeople);
		mContactTextView.setText(mContact);
		mHeaderBackButton.setOnClickListener(this);
		mCancelBookingButton.setOnClickListener(this);
	}

	// GET PREFERENCE DATA
	private void getPreferenceData() {
		// These keys must match the ones BookingsActivity saves in its row click listener, or the
		// fields read here are whatever was stored before.
		mBookingId = INetBookingPreferences.getPreferences(BookingDetialsActivty.this, "booking_id");
		mBookingTitle = INetBookingPreferences.getPreferences(BookingDetialsActivty.this, "booking_title");
		mTime = INetBookingPreferences.getPreferences(BookingDetialsActivty.this, "time");
		mDate = INetBookingPreferences.getPreferences(BookingDetialsActivty.this, "date");
		mPeople = INetBookingPreferences.getPreferences(BookingDetialsActivty.this, "people");
		mContact = INetBookingPreferences.getPreferences(BookingDetialsActivty.this, "contact");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// BACK BUTTON
		case R.id.header_back_button:
			// Asks the parent group to finish this child, passing an intent that names this same
			// class.
			Intent intent = new Intent(this , BookingDetialsActivty.class);
			animatedActivity.finishChildActivity(intent);
			break;
		case R.id.cancel_booking_button:
			confirmBookingCancellationDialog();
			break;
		default:
			break;
		}
	}

	// CONFIRM BOOKING CANCELLATION DIALOG
	private void confirmBookingCancellationDialog() {
		// The dialog is built on the parent group rather than on this child activity, like the
		// progress dialogs in these screens.
		final Dialog confirmBookingCancelationDialog = new Dialog(
				getParent());
		confirmBookingCancelationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmBookingCancelationDialog.setContentView(R.layout.confirm_booking_cancellation_popup);
		confirmBookingCancelationDialog.show();
		TextView view = (TextView) confirmBookingCancelationDialog
				.findViewById(R.id.booking_cancellation_popup_title_textView);
		Button cancelDialgButton = (Button) confirmBookingCancelationDialog.findViewById(R.id.booking_cancellation_popup_cancel_button);
		Button okDialogButton = (Button) confirmBookingCancelationDialog
				.findViewById(R.id.booking_cancellation_popup_ok_button);
		cancelDialgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmBookingCancelationDialog.dismiss();
			}
		});

		okDialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog closes before the task starts, so its progress dialog does
				// not show on top of it.
				confirmBookingCancelationDialog.dismiss();
				cancellBooking();
			}
		});

	}

	private void cancellBooking() {
		new CancellBooking().execute();
	}

	/**
	 * This posts the booking id and the stored user id as multipart fields. It opens the
	 * confirmation screen only when errorMsg is "success"; otherwise the details stay, with a toast.
	 */
	private class CancellBooking extends AsyncTask<Void, Void, Void> {
		JSONObject jsonObject;
		/**
		 * Starts as "", so a failed request or a missing "errorMsg" leaves a value that
		 * onPostExecute can compare without a null check, and that path shows the failure toast.
		 */
		String response = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancellable, so the user cannot act on the screen while the request runs.
			mProgressDialog = new ProgressDialog(getParent());
			mProgressDialog.setMessage("Cancel Booking..");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			jsonObject = new JSONObject();
			MultipartEntity multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			String userId = INetBookingPreferences.getPreferences(
					BookingDetialsActivty.this, "user_id");
			try {
				// StringBody can throw UnsupportedEncodingException; if it does, the remaining
				// parts are skipped and the request is still sent.
				multipartEntity.addPart("bookingid", new StringBody(mBookingId));
				multipartEntity.addPart("userid", new StringBody(userId));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// JSON RESPONSE FROM SERVER
			jsonObject = PostDataIntoServer.getJSONFromServer(multipartEntity,
					ApplicationUrls.CANCEL_BOOKING);

			// If getJSONFromServer returns null, getString throws NullPointerException, which the
			// generic catch takes, and response stays "".
			try {
				// CHECKING RESPONSE
				response = jsonObject.getString("errorMsg");
				System.out.println("cancell response : " + response);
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
			mProgressDialog.dismiss();
			// The match ignores case, so "SUCCESS" also counts.
			if (!response.equalsIgnoreCase("success")) {
				Toast.makeText(BookingDetialsActivty.this, "The booking could not be cancelled, please try again", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent confirmBookingCancellatioIntent = new Intent(BookingDetialsActivty.this, BookingCancellationConfirmationActivity.class);
			animatedActivity.startChildActivity("confirm_cancellation", confirmBookingCancellatioIntent);
		}
	}

}
