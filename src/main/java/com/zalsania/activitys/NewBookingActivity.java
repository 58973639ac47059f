/*
 * Drives the new-booking form. Four rows (date, time, number of people, contact) each open a popup
 * whose OK handler validates the input and writes the result back into that row's text view. Next
 * checks that all four rows are filled, saves them to INetBookingPreferences and asks the hosting
 * BookingAnimatedActivity to start the confirmation screen. The date popup edits day, month and
 * year separately through three DatePickerDialogs whose unwanted spinners are hidden by
 * reflection, and three Calendar fields carry each picked part between those pickers. The time
 * popup opens one managed TimePickerDialog, and the isEntryTime/isExitTime flags tell its listener
 * which label to fill.
 */
package com.zalsania.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zalsania.activitygroups.BookingAnimatedActivity;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.utils.Utils;
import com.galroRex.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class NewBookingActivity extends Activity implements OnClickListener {

	/**
	 * Id passed to showDialog for the time picker; onCreateDialog builds a TimePickerDialog only
	 * for this id and returns null for any other.
	 */
	static final int TIME_DIALOG_ID = 0;

	RelativeLayout mDateRelativeLayout, mTimeRelativeLayout,
			mNumberofPeopleRelativeLayout, mContactRelativeLayout;
	Button mHeaderBackButton, mNewBookingCancelButton, mNextButton;
	/**
	 * The mDateDialog* and mTimeDialog* views are reassigned every time a popup is built, so they
	 * point at the most recently opened popup, which is where the picker listeners write their
	 * results.
	 */
	TextView mDateTextView, mTimeTextView, mNumberofPeopleTextView,
			mContactTextView, mHeaderTitleTextView, mDateDialogDateTextView,
			mDateDialogMonthTextView, mDateDialogYearTextView,
			mTimeDialogEntryTextView, mTimeDialogExitTextView;

	String mStartTime, mEndTime;

	/**
	 * Set by the entry and exit labels of the time popup just before the time picker opens, so
	 * exactly one is true once either label has been clicked; mTimeSetListener reads them to
	 * choose which label receives the picked time.
	 */
	boolean isEntryTime = false, isExitTime = false;

	/**
	 * Hour and minute last seen by the time picker: filled with the current clock in
	 * onCreateDialog and overwritten with the picked values in mTimeSetListener.
	 */
	private int pHour;
	private int pMinute;

	/**
	 * Each Calendar starts at the current moment and keeps the last value chosen in its picker for
	 * the life of the activity, so reopening a picker starts from the previous choice;
	 * showDatePicker also reads the month and year calendars to decide which month's days to
	 * offer.
	 */
	Calendar monthDialog = Calendar.getInstance();
	Calendar yearDialog = Calendar.getInstance();
	Calendar dateDialog = Calendar.getInstance();

	BookingAnimatedActivity animatedActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_booking_layout);
		// Precondition: the activity is hosted by a BookingAnimatedActivity; the cast fails for
		// any other parent, and all navigation below goes through this reference.
		animatedActivity = (BookingAnimatedActivity) getParent();
		initUI();
	}

	private void initUI() {

		mHeaderBackButton = (Button) findViewById(R.id.header_back_button);
		mHeaderTitleTextView = (TextView) findViewById(R.id.header_title);

		mDateRelativeLayout = (RelativeLayout) findViewById(R.id.new_booking_date_rLayout);
		mTimeRelativeLayout = (RelativeLayout) findViewById(R.id.new_booking_time_rLayout);
		mNumberofPeopleRelativeLayout = (RelativeLayout) findViewById(R.id.new_booking_no_of_people_rLayout);
		mContactRelativeLayout = (RelativeLayout) findViewById(R.id.new_booking_contact_rLayout);
		mNewBookingCancelButton = (Button) findViewById(R.id.new_booking_cancel_button);
		mNextButton = (Button) findViewById(R.id.new_booking_next_button);

		mDateTextView = (TextView) findViewById(R.id.new_booking_date_textview);
		mTimeTextView = (TextView) findViewById(R.id.new_booking_time_textview);
		mNumberofPeopleTextView = (TextView) findViewById(R.id.new_booking_no_of_people_textview);
		mContactTextView = (TextView) findViewById(R.id.new_booking_contact_textview);

		mHeaderTitleTextView.setText("NEW BOOKING");

		// One listener serves all seven views; onClick dispatches on the view id.
		mHeaderBackButton.setOnClickListener(this);
		mDateRelativeLayout.setOnClickListener(this);
		mTimeRelativeLayout.setOnClickListener(this);
		mNumberofPeopleRelativeLayout.setOnClickListener(this);
		mContactRelativeLayout.setOnClickListener(this);
		mNewBookingCancelButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.header_back_button: {

			// Back and Cancel do the same thing: they hand an intent for BookingsActivity to the
			// group, which finishes this child.
			Intent newBookingBackIntent = new Intent(this,
					BookingsActivity.class);
			animatedActivity.finishChildActivity(newBookingBackIntent);
			break;
		}
		case R.id.new_booking_date_rLayout: {

			createDateDialog();
			break;
		}

		case R.id.new_booking_time_rLayout: {

			createTimeDialog();
			break;
		}

		case R.id.new_booking_no_of_people_rLayout: {

			createNumberOfPeopleDialog();
			break;
		}

		case R.id.new_booking_contact_rLayout: {

			createContactDialog();
			break;
		}

		case R.id.new_booking_cancel_button: {

			Intent cancelIntent = new Intent(this, BookingsActivity.class);
			animatedActivity.finishChildActivity(cancelIntent);
			break;
		}

		case R.id.new_booking_next_button: {
			// Each row stays empty until its popup's OK handler writes to it, so an empty row
			// means that step was never completed.
			String dateString = mDateTextView.getText().toString();
			String timeString = mTimeTextView.getText().toString();
			String numberofPeopleString = mNumberofPeopleTextView.getText()
					.toString();
			String contactString = mContactTextView.getText().toString();

			if (dateString.equalsIgnoreCase("")
					|| timeString.equalsIgnoreCase("")
					|| numberofPeopleString.equalsIgnoreCase("")
					|| contactString.equalsIgnoreCase("")) {
				createWarningDialog();
			} else {
				// The keys date, time, people and contact hold the displayed strings as they are,
				// e.g. time as "18:30-20:00"; the popups have already stored month_name,
				// start_time and end_time separately.
				INetBookingPreferences.savePreferences(NewBookingActivity.this,
						"date", dateString);
				INetBookingPreferences.savePreferences(NewBookingActivity.this,
						"time", timeString);
				INetBookingPreferences.savePreferences(NewBookingActivity.this,
						"people", numberofPeopleString);
				INetBookingPreferences.savePreferences(NewBookingActivity.this,
						"contact", contactString);

				Intent confirmIntent = new Intent(this,
						ConfirmBookingActivity.class);
				// The child is registered with the hosting group under the id confirm_booking.
				animatedActivity.startChildActivity("confirm_booking",
						confirmIntent);
			}
			break;
		}
		default: {
		}
		}
	}

	private void createDateDialog() {
		// Inside this method dateDialog names the popup, shadowing the Calendar field of the same
		// name; the day Calendar is not touched here.
		final Dialog dateDialog = new Dialog(getParent());
		dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dateDialog.setContentView(R.layout.insert_dateofbirth_popup);
		dateDialog.show();

		TextView titleTextView = (TextView) dateDialog
				.findViewById(R.id.insert_dateofbirth_title_textView);
		mDateDialogDateTextView = (TextView) dateDialog
				.findViewById(R.id.insert_dateofbirth_date_textView);
		mDateDialogMonthTextView = (TextView) dateDialog
				.findViewById(R.id.insert_dateofbirth_month_textView);
		mDateDialogYearTextView = (TextView) dateDialog
				.findViewById(R.id.insert_dateofbirth_year_textView);
		Button cancelDialgButton = (Button) dateDialog
				.findViewById(R.id.insert_dateofbirth_cancel_button);
		Button okDialogButton = (Button) dateDialog
				.findViewById(R.id.insert_dateofbirth_ok_button);

		titleTextView.setText("Please Insert Date");

		final Calendar calendar = Calendar.getInstance();

		// The row text has the form day.month.year and within this class is written only by the OK
		// handler below, so splitting on an escaped dot (a bare dot would be a regex wildcard)
		// yields three parts; an empty row leaves all three parts empty and today's values are
		// shown instead.
		String userDate = mDateTextView.getText().toString();
		String date = "";
		String month = "";
		String year = "";
		if (!userDate.equalsIgnoreCase("")) {
			String[] splitDate = userDate.split("\\.");
			date = splitDate[0];
			month = splitDate[1];
			year = splitDate[2];
		}

		if (!date.equalsIgnoreCase("")) {
			mDateDialogDateTextView.setText(date);
		} else {
			// Fallbacks use today's day, month and year from calendar: day and month are formatted
			// through Utils and the year is shown as a plain number.
			mDateDialogDateTextView.setText(Utils.getDate(calendar
					.get(Calendar.DAY_OF_MONTH)));
		}
		if (!month.equalsIgnoreCase("")) {
			mDateDialogMonthTextView.setText(month);
		} else {
			mDateDialogMonthTextView.setText(Utils.getMonthName(calendar
					.get(Calendar.MONTH)));
		}
		if (!year.equalsIgnoreCase("")) {
			mDateDialogYearTextView.setText(year);
		} else {
			mDateDialogYearTextView
					.setText(new StringBuilder(String.valueOf(calendar
							.get(Calendar.YEAR))).toString());
		}

		// Each of the three labels opens its own single-part picker, whose listener updates both
		// the matching Calendar field and the label.
		mDateDialogDateTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});

		mDateDialogMonthTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMonthPicker();

			}
		});

		mDateDialogYearTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showYearPicker();

			}
		});

		cancelDialgButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keyboard hiding is best-effort; any exception is printed and the popup is still
				// dismissed.
				try {
					Utils.hideSoftKeyboard(NewBookingActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dateDialog.dismiss();
			}
		});

		okDialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String dateString = mDateDialogDateTextView.getText()
						.toString();
				String monthString = mDateDialogMonthTextView.getText()
						.toString();
				String yearString = mDateDialogYearTextView.getText()
						.toString();

				// Rejects the popup while any label still reads its placeholder word (compared
				// case-insensitively); otherwise the three label texts are accepted as shown.
				if (dateString.equalsIgnoreCase("Date")
						|| monthString.equalsIgnoreCase("Month")
						|| yearString.equalsIgnoreCase("Year")) {
					Toast.makeText(NewBookingActivity.this,
							"Please Insert Date", Toast.LENGTH_SHORT).show();
				} else {
					// The month label is parsed as an integer and shifted to a zero-based index
					// for Utils.getMonth, e.g. "3" becomes 2; the result is saved under
					// month_name.
					int month = Integer.parseInt(monthString);
					String monthName = Utils.getMonth(month - 1);
					INetBookingPreferences.savePreferences(
							NewBookingActivity.this, "month_name", monthName);
					// Joined as day.month.year, the form createDateDialog splits when the popup is
					// reopened.
					mDateTextView.setText(new StringBuilder().append(
							dateString).append(".").append(monthString)
							.append(".").append(yearString));
					dateDialog.dismiss();
				}

			}
		});
	}

	/**
	 * Builds the entry/exit time popup; the suppression covers the deprecated showDialog calls in
	 * its label listeners.
	 */
	@SuppressWarnings("deprecation")
	private void createTimeDialog() {
		final Dialog timeDialog = new Dialog(getParent());
		timeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		timeDialog.setContentView(R.layout.insert_time_popup);
		timeDialog.show();

		TextView titleTextView = (TextView) timeDialog
				.findViewById(R.id.insert_time_title_textView);
		mTimeDialogEntryTextView = (TextView) timeDialog
				.findViewById(R.id.insert_time_entry_textView);
		TextView toTextView = (TextView) timeDialog
				.findViewById(R.id.insert_time_to_textView);
		mTimeDialogExitTextView = (TextView) timeDialog
				.findViewById(R.id.insert_time_exit_textView);
		Button cancelDialgButton = (Button) timeDialog
				.findViewById(R.id.insert_time_cancel_button);
		Button okDialogButton = (Button) timeDialog
				.findViewById(R.id.insert_time_ok_button);

		// The row holds entry-exit joined by a hyphen and is written only by this popup's OK
		// handler, so the split gives two parts; when the row is empty both labels default to the
		// current time.
		String userTime = mTimeTextView.getText().toString();
		String entryTime = "";
		String exitTime = "";
		if (!userTime.equalsIgnoreCase("")) {
			String[] splitTime = userTime.split("-");
			entryTime = splitTime[0];
			exitTime = splitTime[1];
		}

		final Calendar calendar = Calendar.getInstance();

		if (!entryTime.equalsIgnoreCase("")) {
			mTimeDialogEntryTextView.setText(entryTime);
		} else {

			// Minutes below 10 get a leading zero while the hour is shown as a plain number, e.g.
			// 9:05 shows as "9:05" and 18:30 as "18:30".
			String min = "00";
			int minute = calendar.get(Calendar.MINUTE);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			if (minute == 0) {
				min = "00";
			} else if (minute == 1) {
				min = "01";
			} else if (minute == 2) {
				min = "02";
			} else if (minute == 3) {
				min = "03";
			} else if (minute == 4) {
				min = "04";
			} else if (minute == 5) {
				min = "05";
			} else if (minute == 6) {
				min = "06";
			} else if (minute == 7) {
				min = "07";
			} else if (minute == 8) {
				min = "08";
			} else if (minute == 9) {
				min = "09";
			} else {
				min = Integer.toString(calendar.get(Calendar.MINUTE));
			}
			mTimeDialogEntryTextView.setText(new StringBuilder(String
					.valueOf(hour)).append(":").append(min).toString());
		}

		if (!exitTime.equalsIgnoreCase("")) {
			mTimeDialogExitTextView.setText(exitTime);
		} else {
			// Same current-time default as the entry label, so a fresh popup shows identical entry
			// and exit times.
			String min = "00";
			int minute = calendar.get(Calendar.MINUTE);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			if (minute == 0) {
				min = "00";
			} else if (minute == 1) {
				min = "01";
			} else if (minute == 2) {
				min = "02";
			} else if (minute == 3) {
				min = "03";
			} else if (minute == 4) {
				min = "04";
			} else if (minute == 5) {
				min = "05";
			} else if (minute == 6) {
				min = "06";
			} else if (minute == 7) {
				min = "07";
			} else if (minute == 8) {
				min = "08";
			} else if (minute == 9) {
				min = "09";
			} else {
				min = Integer.toString(calendar.get(Calendar.MINUTE));
			}
			mTimeDialogExitTextView.setText(new StringBuilder(String
					.valueOf(hour)).append(":").append(min).toString());
		}

		mTimeDialogEntryTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The target is flagged before the picker is shown because the picker's listener
				// reads these flags when a time is set.
				isEntryTime = true;
				isExitTime = false;
				// showDialog builds the picker through onCreateDialog only on the first request
				// for this id; later requests reuse that managed dialog instead of building a new
				// one from the current clock.
				showDialog(TIME_DIALOG_ID);
			}
		});

		mTimeDialogExitTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isEntryTime = false;
				isExitTime = true;
				showDialog(TIME_DIALOG_ID);

			}
		});

		cancelDialgButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Utils.hideSoftKeyboard(NewBookingActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				timeDialog.dismiss();
			}
		});

		okDialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String entryString = mTimeDialogEntryTextView.getText()
						.toString();
				String exitString = mTimeDialogExitTextView.getText().toString();

				// Rejects the popup only while a label still reads its placeholder text.
				if (entryString.equalsIgnoreCase("Entry Time")
						|| exitString.equalsIgnoreCase("Exit Time")) {
					Toast.makeText(NewBookingActivity.this,
							"Please Insert Time", Toast.LENGTH_SHORT).show();
				} else {
					// Entry and exit are also stored separately under start_time and end_time,
					// while the row shows them joined with a hyphen.
					INetBookingPreferences.savePreferences(
							NewBookingActivity.this, "start_time", entryString);
					INetBookingPreferences.savePreferences(
							NewBookingActivity.this, "end_time", exitString);
					mTimeTextView.setText(new StringBuilder().append(
							entryString).append("-").append(exitString));
					timeDialog.dismiss();
				}
			}
		});
	}

	private void createNumberOfPeopleDialog() {
		final Dialog numberofPeopleDialog = new Dialog(getParent());
		numberofPeopleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		numberofPeopleDialog.setContentView(R.layout.insert_numberofpeople_popup);
		numberofPeopleDialog.show();

		TextView titleTextView = (TextView) numberofPeopleDialog
				.findViewById(R.id.insert_no_of_people_title_textView);
		final EditText noofPeopleEditText = (EditText) numberofPeopleDialog
				.findViewById(R.id.insert_no_of_people_edittext);
		Button cancelDialgButton = (Button) numberofPeopleDialog
				.findViewById(R.id.insert_no_of_people_cancel_button);
		Button okDialogButton = (Button) numberofPeopleDialog
				.findViewById(R.id.insert_no_of_people_ok_button);
		LinearLayout layout = (LinearLayout) numberofPeopleDialog
				.findViewById(R.id.number_of_people_parent_lLayout);

		String no = mNumberofPeopleTextView.getText().toString();

		// An empty row defaults the count to 1; otherwise the popup starts from the current count.
		if (no.equalsIgnoreCase(("")) || no.equalsIgnoreCase("")) {
			noofPeopleEditText.setText("1");
		} else {
			noofPeopleEditText.setText(no);
		}

		cancelDialgButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Utils.hideSoftKeyboard(NewBookingActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				numberofPeopleDialog.dismiss();
			}
		});

		okDialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Utils.hideSoftKeyboard(NewBookingActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String numberofPeopleString = noofPeopleEditText.getText()
						.toString();
				// Only an empty entry is rejected; any other text is copied to the row unchanged.
				if (numberofPeopleString.equalsIgnoreCase("")) {
					Toast.makeText(NewBookingActivity.this,
							"Please Insert People", Toast.LENGTH_SHORT).show();
				} else {
					mNumberofPeopleTextView.setText(numberofPeopleString);
					numberofPeopleDialog.dismiss();
				}
			}
		});

	}

	private void createContactDialog() {
		final Dialog contactDialog = new Dialog(getParent());
		contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		contactDialog.setContentView(R.layout.insert_phonenumber_popup);
		contactDialog.show();

		TextView titleTextView = (TextView) contactDialog
				.findViewById(R.id.insert_phonenumber_title_textView);
		final EditText phoneNumberEditText = (EditText) contactDialog
				.findViewById(R.id.insert_phonenumber_edittext);
		Button cancelDialgButton = (Button) contactDialog
				.findViewById(R.id.insert_phonenumber_cancel_button);
		Button okDialogButton = (Button) contactDialog
				.findViewById(R.id.insert_phonenumber_ok_button);

		titleTextView.setText("Please Insert Contact Number");
		// Asks the input method to show the keyboard for the number field as the popup opens;
		// Cancel and OK hide it again through the field's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(phoneNumberEditText, 0);

		// Pre-filled from the row, which stays empty until a number is first accepted.
		String phoneNumber = mContactTextView.getText().toString();
		phoneNumberEditText.setText(phoneNumber);

		cancelDialgButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(phoneNumberEditText.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				contactDialog.dismiss();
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
				String phoneNumberString = phoneNumberEditText.getText()
						.toString();
				if (phoneNumberString.equalsIgnoreCase("")) {
					Toast.makeText(NewBookingActivity.this,
							"Please Insert Contact", Toast.LENGTH_SHORT).show();
				} else {
					// The check counts characters of the text: a 9-character entry shows the
					// minimum-length toast and keeps the popup open, while 10 or more are
					// accepted.
					if (phoneNumberString.length() < 10) {
						Toast.makeText(NewBookingActivity.this,
								"Please Insert Minimum 10 digits",
								Toast.LENGTH_SHORT).show();
					} else {
						mContactTextView.setText(phoneNumberString);
						contactDialog.dismiss();
					}
				}
			}
		});

	}

	private void createWarningDialog() {
		// Shown by Next when any row is empty; its OK button only dismisses it, and the form keeps
		// its values.
		final Dialog warningDialog = new Dialog(getParent());
		warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		warningDialog.setContentView(R.layout.warning_popup);
		warningDialog.show();

		TextView titleTextView = (TextView) warningDialog
				.findViewById(R.id.worning_title_textView);
		Button okDialogButton = (Button) warningDialog
				.findViewById(R.id.warning_ok_button);

		okDialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				warningDialog.dismiss();
			}
		});

	}

	/**
	 * Receives the picked time from the managed TimePickerDialog and writes it, both parts
	 * zero-padded, into the label the flags select in the currently open time popup, e.g. hour 7
	 * and minute 5 become "07:05".
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			pHour = hourOfDay;
			pMinute = minute;

			if (isEntryTime) {
				mTimeDialogEntryTextView.setText(new StringBuilder().append(
						pad(pHour)).append(":").append(pad(pMinute)));
			} else if (isExitTime) {
				mTimeDialogExitTextView.setText(new StringBuilder().append(
						pad(pHour)).append(":").append(pad(pMinute)));
			}
		}
	};

	/**
	 * Zero-pads to at least two digits: 7 gives "07" and 12 gives "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Called by the framework for showDialog; for the time id it builds a 24-hour TimePickerDialog
	 * on the parent's context, starting at the current clock.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case TIME_DIALOG_ID:

			final Calendar c = Calendar.getInstance();
			pHour = c.get(Calendar.HOUR_OF_DAY);
			pMinute = c.get(Calendar.MINUTE);

			return new TimePickerDialog(getParent(), mTimeSetListener, pHour,
					pMinute, true);
		}
		return null;
	}

	/**
	 * Stores the whole picked date in monthDialog but displays only the month, through
	 * Utils.getMonthName; showDatePicker later reads this month.
	 */
	DatePickerDialog.OnDateSetListener monthPicker = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			monthDialog.set(Calendar.YEAR, year);
			monthDialog.set(Calendar.MONTH, monthOfYear);
			monthDialog.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			mDateDialogMonthTextView.setText(Utils.getMonthName(monthDialog
					.get(Calendar.MONTH)));
		}
	};

	/**
	 * Stores the picked date in yearDialog and shows its year as a plain number; showDatePicker
	 * later reads this year.
	 */
	DatePickerDialog.OnDateSetListener yearPicker = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			yearDialog.set(Calendar.YEAR, year);
			yearDialog.set(Calendar.MONTH, monthOfYear);
			yearDialog.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			mDateDialogYearTextView.setText("" + yearDialog.get(Calendar.YEAR));
		}
	};

	/**
	 * Stores the picked date in the day Calendar and shows its day through Utils.getDate;
	 * showDatePicker reuses that day as its starting day.
	 */
	DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateDialog.set(Calendar.YEAR, year);
			dateDialog.set(Calendar.MONTH, monthOfYear);
			dateDialog.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			mDateDialogDateTextView.setText(Utils.getDate(dateDialog
					.get(Calendar.DAY_OF_MONTH)));
		}
	};

	String[] NUMBER_OF_PEOPLS = new String[] { "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "10" };

	@SuppressLint("NewApi")
	private void showDatePicker() {
		// The picker opens on the month and year chosen in this popup, so the day spinner offers
		// only the days of that month.
		Calendar chosen = Calendar.getInstance();
		// Clearing all fields and then setting day 1 keeps the calendar on exactly the chosen
		// month, so getActualMaximum returns that month's length.
		chosen.clear();
		chosen.set(yearDialog.get(Calendar.YEAR), monthDialog.get(Calendar.MONTH), 1);
		// The starting day is clamped to the month's length: with 31 in the day Calendar and
		// February of a non-leap year chosen, getActualMaximum gives 28 and the picker opens on
		// day 28.
		DatePickerDialog d = new DatePickerDialog(getParent(), datePicker,
				chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH),
				Math.min(dateDialog.get(Calendar.DAY_OF_MONTH), chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));

		long time = System.currentTimeMillis() - 1000;

		try {
			// The DatePicker inside the dialog is read from the dialog's private mDatePicker field
			// by reflection, then the spinner fields of the DatePicker class are looked up by
			// name.
			Field[] datePickerDialogFields = d.getClass().getDeclaredFields();
			for (Field datePickerDialogField : datePickerDialogFields) {
				if (datePickerDialogField.getName().equals("mDatePicker")) {

					datePickerDialogField.setAccessible(true);

					DatePicker datePicker = (DatePicker) datePickerDialogField
							.get(d);

					Field[] datePickerFields = datePickerDialogField.getType()
							.getDeclaredFields();

					for (Field datePickerField : datePickerFields) {
						final String hideday, hidemonth;
						// Spinner field names differ by platform version:
						// mYearSpinner/mMonthSpinner from Honeycomb on, mYearPicker/mMonthPicker
						// before; hideday holds the year spinner's name here.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							hideday = "mYearSpinner";
							hidemonth = "mMonthSpinner";
						} else {
							hideday = "mYearPicker";
							hidemonth = "mMonthPicker";
						}

						// Hide the year and month spinners so only the day can be picked.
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
		} catch (Exception ex) {
			// If a field name does not exist nothing is hidden; reflection failures are printed
			// and the dialog still opens with whatever spinners remain visible.
			ex.printStackTrace();
		}

		d.setTitle("");
		d.show();
	}

	@SuppressLint("NewApi")
	private void showMonthPicker() {
		// Starts from monthDialog, so reopening shows the last picked month.
		DatePickerDialog d = new DatePickerDialog(getParent(), monthPicker,
				monthDialog.get(Calendar.YEAR),
				monthDialog.get(Calendar.MONTH),
				monthDialog.get(Calendar.DAY_OF_MONTH));

		long time = System.currentTimeMillis() - 1000;

		try {
			Field[] datePickerDialogFields = d.getClass().getDeclaredFields();
			for (Field datePickerDialogField : datePickerDialogFields) {
				if (datePickerDialogField.getName().equals("mDatePicker")) {

					datePickerDialogField.setAccessible(true);

					DatePicker datePicker = (DatePicker) datePickerDialogField
							.get(d);

					Field[] datePickerFields = datePickerDialogField.getType()
							.getDeclaredFields();

					for (Field datePickerField : datePickerFields) {
						final String hideday, hideyear;
						// The same version-dependent field names as in showDatePicker, here naming
						// the day and year spinners.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							hideday = "mDaySpinner";
							hideyear = "mYearSpinner";
						} else {
							hideday = "mDayPicker";
							hideyear = "mYearPicker";
						}

						// Hide the day and year spinners so only the month can be picked.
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
		} catch (Exception ex) {
			// Failures are printed, and the picker still opens.
			ex.printStackTrace();
		}

		d.setTitle("");
		d.show();
	}

	@SuppressLint("NewApi")
	private void showYearPicker() {
		// Starts from yearDialog, so reopening shows the last picked year.
		DatePickerDialog d = new DatePickerDialog(getParent(), yearPicker,
				yearDialog.get(Calendar.YEAR),
				yearDialog.get(Calendar.MONTH),
				yearDialog.get(Calendar.DAY_OF_MONTH));

		long time = Utils.getStartOfToday();

		// getDatePicker and setMinDate are used only from Honeycomb on, so earlier versions open
		// without a lower bound; the bound itself comes from Utils.getStartOfToday.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// This line enables only future dates for selection.
			d.getDatePicker().setMinDate(time);
		}

		try {
			Field[] datePickerDialogFields = d.getClass().getDeclaredFields();
			for (Field datePickerDialogField : datePickerDialogFields) {
				if (datePickerDialogField.getName().equals("mDatePicker")) {

					datePickerDialogField.setAccessible(true);

					DatePicker datePicker = (DatePicker) datePickerDialogField
							.get(d);

					Field[] datePickerFields = datePickerDialogField.getType()
							.getDeclaredFields();

					for (Field datePickerField : datePickerFields) {
						final String hideday, hidemonth;
						// Day and month spinner names, chosen by platform version as in the other
						// two pickers.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							hideday = "mDaySpinner";
							hidemonth = "mMonthSpinner";
						} else {
							hideday = "mDayPicker";
							hidemonth = "mMonthPicker";
						}

						// Hide the day and month spinners so only the year can be picked.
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
		} catch (Exception ex) {
			// On failure the picker still opens, keeping its minimum date where one was set.
			ex.printStackTrace();
		}

		d.setTitle("");
		d.show();
	}
}
