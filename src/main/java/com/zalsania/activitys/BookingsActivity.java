/*
 * Lists the user's bookings in the Booking tab. On each resume, if Constants.IS_BOOKING_DISPLAYED
 * is set, FetchCustomerRooms posts the stored user id to ApplicationUrls.FETCH_CUSTOMER_BOOKINGS
 * and parses the "bookings" array into StoreBookings objects, and inflateBookingsList then builds
 * one row per booking. Tapping a row saves its fields to preferences under the keys
 * BookingDetialsActivty reads and starts that screen through the parent group. The new-booking
 * text starts TermsAndConditionsActivity in the same way. mBookingsArrayList is shared by the task
 * and the row building.
 */
package com.zalsania.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.activitygroups.BookingAnimatedActivity;
import com.zalsania.helper.Constants;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.storingresponse.StoreBookings;
import com.zalsania.utils.ApplicationUrls;
import com.zalsania.webservices.PostDataIntoServer;
import com.galroRex.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class BookingsActivity extends Activity implements View.OnClickListener {
	// DECLARE VIEW
	TextView mHeaderTitleTextView, mNewBookingTextView, mNoBookingsTextView;
	ArrayList<StoreBookings> mBookingsArrayList;
	StoreBookings mStoreBookings;
	Button mHeaderBackButton;
	ProgressDialog mProgressDialog;
	LinearLayout mBookingsListParentLayout;
	BookingAnimatedActivity animatedActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_layout);
		animatedActivity = (BookingAnimatedActivity) getParent();
		// Starts empty, so the size check in onPostExecute works even when the first fetch fails
		// to parse.
		mBookingsArrayList = new ArrayList<StoreBookings>();
		initUi();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		// Opening the Booking tab resumes this screen before INetTabActivity.onTabChanged sets
		// IS_BOOKING_DISPLAYED, so the flag is read once the tab change is done.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				fetchIfDisplayed();
			}
		});
	}

	@SuppressLint("NewApi")
	private void fetchIfDisplayed() {
		try {
			if (Constants.IS_BOOKING_DISPLAYED) {
				// THREAD POOL ON HONEYCOMB AND ABOVE, PLAIN EXECUTE FOR LOWER API LEVEL
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// From Honeycomb on, plain execute runs tasks one after another on a single
					// thread; the thread pool lets this fetch run alongside other tasks.
					new FetchCustomerRooms().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new FetchCustomerRooms().execute();
				}
			}
		} catch (Exception e) {
		}
	}

	// METHOD TO INITIALISE ALL VIEW
	private void initUi() {
		mHeaderTitleTextView = (TextView) findViewById(R.id.header_title);
		mHeaderBackButton = (Button) findViewById(R.id.header_back_button);
		mNewBookingTextView = (TextView) findViewById(R.id.new_booking_textView);
		mNoBookingsTextView = (TextView) findViewById(R.id.no_bookings_textView);
		mBookingsListParentLayout = (LinearLayout) findViewById(R.id.bookings_parent_layout);
		mHeaderTitleTextView.setText("BOOKING");
		// The header back button is both hidden and disabled here, so only the device back key
		// (onBackPressed) leaves this screen.
		mHeaderBackButton.setVisibility(View.GONE);
		mHeaderBackButton.setEnabled(false);
		mNewBookingTextView.setOnClickListener(this);
		mNoBookingsTextView.setOnClickListener(this);
	}

	private void inflateBookingsList() {
		// Runs only when the list is non-empty, so with zero bookings both flags keep their
		// earlier values.
		Constants.IS_CONFIRM_CLICK = false;
		Constants.IS_BOOKING_DELETED = false;
		// Every resume can fetch again, so the old rows are cleared first; without this, each
		// refetch would append a duplicate set of rows.
		mBookingsListParentLayout.removeAllViews();
		for (int i = 0; i < mBookingsArrayList.size(); i++) {
			// Despite its name, this holds the booking id and is saved as "booking_id". The text
			// shown on the row is bookingTime, which is saved as "booking_title".
			final String bookingTitle = mBookingsArrayList.get(i).getBookingid();

			final String bookingTime = mBookingsArrayList.get(i).getBookingTime();
			String endTime = mBookingsArrayList.get(i).getSessionendtime();
			String startTime = mBookingsArrayList.get(i).getSessionstarttime();
			// Joins the session times with a dash: start "10:00" and end "12:00" give
			// "10:00-12:00".
			final String time = startTime + "-" + endTime;
			final String date = mBookingsArrayList.get(i).getDate();
			final String people = mBookingsArrayList.get(i).getNumberofpeople();
			final String contact = mBookingsArrayList.get(i).getContact();

			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = mInflater.inflate(R.layout.booking_items_data, null);
			final LinearLayout childLayout = (LinearLayout) view.findViewById(R.id.booking_items_lLayout);
			final TextView bookingName = (TextView) view.findViewById(R.id.booking_item);
			// The tag holds the row index i, which the click listener reads back as a string.
			childLayout.setTag(i);
			int p = i + 1;
			bookingName.setText(bookingTime);
			childLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tag = v.getTag().toString();
					System.out.println("booking list tag :: " + tag);
					Integer.parseInt(tag);
					String bookingNameString = bookingName.getText().toString();
					// Each listener captures its own iteration's final values, so a tap saves that
					// row's booking. They are saved before the intent starts, because
					// BookingDetialsActivty reads them in onCreate.
					INetBookingPreferences.savePreferences(BookingsActivity.this, "booking_title", bookingNameString);
					INetBookingPreferences.savePreferences(BookingsActivity.this, "booking_id", bookingTitle);
					INetBookingPreferences.savePreferences(BookingsActivity.this, "time", time);
					INetBookingPreferences.savePreferences(BookingsActivity.this, "date", date);
					INetBookingPreferences.savePreferences(BookingsActivity.this, "people", people);
					INetBookingPreferences.savePreferences(BookingsActivity.this, "contact", contact);
					Intent bookingDetailsIntent = new Intent(BookingsActivity.this, BookingDetialsActivty.class);
					bookingDetailsIntent.putExtra("booking_name", mNoBookingsTextView.getText()
							.toString());
					animatedActivity.startChildActivity("booking_details", bookingDetailsIntent);
				}
			});
			mBookingsListParentLayout.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_booking_textView:
			Intent newBookingIntent = new Intent(this, TermsAndConditionsActivity.class);
			animatedActivity.startChildActivity("terms_and_conditions", newBookingIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts TermsAndConditionsActivity in the group under the same id as the new-booking click.
	 */
	public void fetchRooms() {
		Intent newBookingIntent = new Intent(this, TermsAndConditionsActivity.class);
		animatedActivity.startChildActivity("terms_and_conditions", newBookingIntent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public class FetchCustomerRooms extends AsyncTask<String, String, String> {
		JSONArray jsonArray;
		JSONObject jsonObject, jsObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancellable, so the list cannot be tapped while the fetch runs; onPostExecute
			// dismisses it.
			mProgressDialog = new ProgressDialog(getParent());
			mProgressDialog.setMessage("Please wait..");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			MultipartEntity multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			jsonObject = new JSONObject();
			String userId = INetBookingPreferences.getPreferences(
					BookingsActivity.this, "user_id");
			try {
				multipartEntity.addPart("userid", new StringBody(userId));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String url = "https://api.netbar.example/app/index.php/api/fetch_customer_bookings?userid="+userId;
			System.out.println("url for fetching user booking : "+url);
			// The reply is kept in the jsonObject field and read in onPostExecute on the UI
			// thread. The task's String result is always null and is not used.
			jsonObject = PostDataIntoServer.getJSONFromServer(multipartEntity,
					ApplicationUrls.FETCH_CUSTOMER_BOOKINGS);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before parsing, so the dialog closes even when the reply cannot be read.
			mProgressDialog.dismiss();
			jsonArray = new JSONArray();
			jsObject = new JSONObject();
			try {
				// If jsonObject is null or lacks "bookings", or an entry lacks a field, the
				// exception ends the reading and a toast tells of it. The bookings are read into a
				// new list, so the previous list then stays and is drawn again below.
				jsonArray = jsonObject.getJSONArray("bookings");
				ArrayList<StoreBookings> bookings = new ArrayList<StoreBookings>();
				for (int i = 0; i < jsonArray.length(); i++) {
					jsObject = jsonArray.getJSONObject(i);
					mStoreBookings = new StoreBookings();
					mStoreBookings.setBookingid(jsObject.getString("bookingid"));
					mStoreBookings.setCustomeridfk(jsObject
							.getString("customeridfk"));
					mStoreBookings.setDate(jsObject.getString("date"));
					mStoreBookings.setIs_active(jsObject.getString("is_active"));
					mStoreBookings.setNumberofpeople(jsObject.getString("numberofpeople"));
					mStoreBookings.setRoomidfk(jsObject.getString("roomidfk"));
					mStoreBookings.setSessionendtime(jsObject.getString("sessionendtime"));
					mStoreBookings.setBookingTime(jsObject.getString("bookingtime"));
					mStoreBookings.setSessionstarttime(jsObject.getString("sessionstarttime"));
					mStoreBookings.setContact(jsObject.getString("contactnumber"));
					bookings.add(mStoreBookings);
					System.out.println("Booking size : "+bookings.size());
				}
				mBookingsArrayList = bookings;
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(BookingsActivity.this, "The bookings could not be loaded, please try again", Toast.LENGTH_SHORT).show();
			}
			// With no bookings only the empty message is made visible. Otherwise the message is
			// hidden and the rows are rebuilt from mBookingsArrayList.
			if (mBookingsArrayList.size() == 0) {
				if (mNoBookingsTextView.getVisibility() != View.VISIBLE)
					mNoBookingsTextView.setVisibility(View.VISIBLE);
			} else {
				if (mNoBookingsTextView.getVisibility() == View.VISIBLE)
					mNoBookingsTextView.setVisibility(View.GONE);
				inflateBookingsList();
			}
		}
	}
}
