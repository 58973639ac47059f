/*
 * Shows a booking's date, time, party size and contact for editing, loading them from
 * INetBookingPreferences and, on Next, saving them back and moving on to the confirmation screen.
 * Each row opens its own popup Dialog, and a popup writes into its row only when its OK check
 * passes, so the row texts are the working copy until Next. The date popup chains to three
 * DatePickerDialogs, each showing one field by hiding the others through reflection and storing
 * its pick in its own Calendar; the day picker combines the month and year Calendars. The time
 * popup uses one managed TimePickerDialog whose listener fills the entry or exit text according to
 * two flags set just before showDialog. The activity must run as a child of
 * BookingAnimatedActivity, which it uses for navigation and whose parent window is the context of
 * every dialog.
 */
package com.zalsania.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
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
import com.zalsania.helper.Constants;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.utils.Utils;
import com.galroRex.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class EditBookingActivity extends Activity implements OnClickListener{
	
	Button mHeaderBackButton;
	TextView mHeaderTitleTextView;
	RelativeLayout mDateRelativeLayout;
	RelativeLayout mTimeRelativeLayout;
	RelativeLayout mNumberofPeopleRelativeLayout;
	RelativeLayout mContactRelativeLayout;
	Button mNewBookingCancelButton;
	Button mNextButton;
	
	/**
	 * The four row texts are the working values: each popup takes its start value from its row,
	 * writes accepted input back into it, and Next reads all four again.
	 */
	TextView mDateTextView, mTimeTextView, mNumberofPeopleTextView, mContactTextView;
	
	//For Date popup dialog
	TextView mDateDialogDateTextView, mDateDialogMonthTextView, mDateDialogYearTextView;
	
	//For Time popup dialog
	TextView mTimeDialogEntryTextView, mTimeDialogExitTextView;
	
	/**
	 * Raw preference values, read before the views exist and used only to fill the rows in initUI.
	 */
	String mDateString, mTimeString, mPeopleString, mContactString;
	
	
	/**
	 * Host activity taken from getParent(); every navigation step goes through it.
	 */
	BookingAnimatedActivity animatedActivity;
	
	/**
	 * Select which time text the shared time listener fills; each tap in the time popup sets one
	 * true and the other false before showing the picker, and with both false a picked time is
	 * dropped.
	 */
	boolean isEntryTime = false;
	boolean isExitTime = false;
	
	/**
	 * Id of the managed time picker; Activity caches a dialog per id, so onCreateDialog runs only
	 * on the first showDialog with this id.
	 */
	static final int TIME_DIALOG_ID = 0;
	
	  /**
	   * Last time set through the picker, or the current time when the picker was first built.
	   */
	  private int pHour;
	  private int pMinute;
	  
	  
	  /**
	   * One Calendar per single-field picker, each starting at the creation time and changed only
	   * by its own listener; showDatePicker reads MONTH from monthDialog and YEAR from yearDialog.
	   * None is set from the row text, so a picker reopens on its last pick or on the creation
	   * time.
	   */
	  Calendar monthDialog = Calendar.getInstance();
	  Calendar yearDialog = Calendar.getInstance();
	  Calendar dateDialog = Calendar.getInstance();
	  
	  String[] NUMBER_OF_PEOPLS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
	  
	String mStartTime, mEndTime;
	 
	
	
	/**
	 * Reading the preferences must come before initUI, because initUI copies those strings into
	 * the rows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_booking_preview_layout);
		// Requires a BookingAnimatedActivity host: the cast throws ClassCastException for any
		// other parent, and a top-level activity gets null here.
		animatedActivity = (BookingAnimatedActivity) this.getParent();
		getPreferencesValue();
		initUI();
	}
	
	
	/**
	 * Binds the views, fills the four rows from the loaded strings and routes every click to
	 * onClick.
	 */
	private void initUI()
	{
		
		mHeaderBackButton = (Button)findViewById(R.id.header_back_button);
		mHeaderTitleTextView = (TextView)findViewById(R.id.header_title);
		
		mDateRelativeLayout = (RelativeLayout)findViewById(R.id.new_booking_preview_date_rLayout);
		mTimeRelativeLayout = (RelativeLayout)findViewById(R.id.new_booking_preview_time_rLayout);
		mNumberofPeopleRelativeLayout = (RelativeLayout)findViewById(R.id.new_booking_preview_no_of_people_rLayout);
		mContactRelativeLayout = (RelativeLayout)findViewById(R.id.new_booking_preview_contact_rLayout);
		mNewBookingCancelButton = (Button)findViewById(R.id.new_booking_preview_cancel_button);
		mNextButton = (Button)findViewById(R.id.new_booking_preview_next_button);
		
        //TextView
        mDateTextView = (TextView)findViewById(R.id.new_booking_preview_date_textview);
        mTimeTextView = (TextView)findViewById(R.id.new_booking_preview_time_textview);
        mNumberofPeopleTextView = (TextView)findViewById(R.id.new_booking_preview_no_of_people_textview);
        mContactTextView = (TextView)findViewById(R.id.new_booking_preview_contact_textview);
		
        
        //Set the Booking details
        mDateTextView.setText(mDateString);
        mTimeTextView.setText(mTimeString);
        mNumberofPeopleTextView.setText(mPeopleString);
        mContactTextView.setText(mContactString);
        
		
		mHeaderTitleTextView.setText("NEW BOOKING");
        
		
		mHeaderBackButton.setOnClickListener(this);
		mDateRelativeLayout.setOnClickListener(this);
		mTimeRelativeLayout.setOnClickListener(this);
		mNumberofPeopleRelativeLayout.setOnClickListener(this);
		mContactRelativeLayout.setOnClickListener(this);
		mNewBookingCancelButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
	}
	
	
	/**
	 * Reads the four booking values under the keys "date", "time", "people" and "contact"; Next
	 * writes them back under the same keys.
	 */
	private void getPreferencesValue()
	{
		mDateString = INetBookingPreferences.getPreferences(EditBookingActivity.this, "date");
		mTimeString = INetBookingPreferences.getPreferences(EditBookingActivity.this, "time");
		mPeopleString = INetBookingPreferences.getPreferences(EditBookingActivity.this, "people");
		mContactString = INetBookingPreferences.getPreferences(EditBookingActivity.this, "contact");
	}

	
	/**
	 * Dispatches by view id: back and cancel close this child through the host, each row opens its
	 * popup, and Next validates and saves.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.header_back_button:
		{
			// Back and cancel take the same path, handing the host an intent that names this
			// class.
			Intent backIntent = new Intent(EditBookingActivity.this,EditBookingActivity.class);
			animatedActivity.finishChildActivity(backIntent);
		}
		break;
		
		case R.id.new_booking_preview_date_rLayout:
		{
			createDateDialog();
		}
		break;
		
		case R.id.new_booking_preview_time_rLayout:
		{
			createTimeDialog();
		}
		break;
		
		case R.id.new_booking_preview_no_of_people_rLayout:
		{
			createNumberOfPeopleDialog();
		}
		break;
		
		case R.id.new_booking_preview_contact_rLayout:
		{
			createContactDialog();
		}
		break;
		
		case R.id.new_booking_preview_cancel_button:
		{
			Intent cancelIntent = new Intent(EditBookingActivity.this,EditBookingActivity.class);
			animatedActivity.finishChildActivity(cancelIntent);
		}
		break;

		case R.id.new_booking_preview_next_button:
		{
			// Set before the check, so it is true even when the warning popup shows instead.
			Constants.IS_EDIT_DONE = true;
			String dateString =  mDateTextView.getText().toString();
			String timeString = mTimeTextView.getText().toString();
			String numberofPeopleString = mNumberofPeopleTextView.getText().toString();
			String contactString = mContactTextView.getText().toString();
			
			//checking all field should be fill	
			if (!dateString.equalsIgnoreCase("") && !timeString.equalsIgnoreCase("") && !numberofPeopleString.equalsIgnoreCase("") && !contactString.equalsIgnoreCase("")) {
				// Reached only when all four rows hold text; they are saved under their original
				// keys and the confirmation screen starts as child "confirm_booking", while an
				// empty row saves nothing.
				Intent confirmIntent = new Intent(EditBookingActivity.this,ConfirmBookingActivity.class);
				INetBookingPreferences.savePreferences(EditBookingActivity.this, "date", dateString);
				INetBookingPreferences.savePreferences(EditBookingActivity.this, "time", timeString);
				INetBookingPreferences.savePreferences(EditBookingActivity.this, "people", numberofPeopleString);
				INetBookingPreferences.savePreferences(EditBookingActivity.this, "contact", contactString);
				animatedActivity.startChildActivity("confirm_booking", confirmIntent);
			}
			else
			{
				createWarningDialog();
			}
		}
		break;

		default:
			break;
		}
	}
	
	
	/**
	 * Opens the date popup with day, month and year texts, each tappable to open a picker limited
	 * to that field; OK joins them into the date row and stores a month name under "month_name".
	 */
	private void createDateDialog()
	{
		// Built on the parent activity's context, as every popup here is.
		final Dialog dateDialog = new Dialog(EditBookingActivity.this.getParent());
		dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dateDialog.setContentView(R.layout.insert_dateofbirth_popup);
		dateDialog.show();
		
		TextView titleTextView = (TextView)dateDialog.findViewById(R.id.insert_dateofbirth_title_textView);
		mDateDialogDateTextView = (TextView)dateDialog.findViewById(R.id.insert_dateofbirth_date_textView);
		mDateDialogMonthTextView = (TextView)dateDialog.findViewById(R.id.insert_dateofbirth_month_textView);
		mDateDialogYearTextView = (TextView)dateDialog.findViewById(R.id.insert_dateofbirth_year_textView);
		Button cancelDialgButton = (Button)dateDialog.findViewById(R.id.insert_dateofbirth_cancel_button);
		Button okDialogButton = (Button)dateDialog.findViewById(R.id.insert_dateofbirth_ok_button);
		
		//Set the Title Text
		titleTextView.setText("Please Insert Date");
		
		Calendar calendar = Calendar.getInstance();
		
		// The row text is expected as three dot-separated parts; split takes a regex, so the dot
		// is escaped, and text with fewer than two dots makes the index 1 or 2 lookup throw
		// ArrayIndexOutOfBoundsException.
		String userDate = mDateTextView.getText().toString();
		
		String date = "";
		String month = "";
		String year = "";
		if (!userDate.equalsIgnoreCase("")) {
			String[] splitDate = userDate.split("\\.");
			date = splitDate[0];
			month = splitDate[1];
			year  = splitDate[2];
		}
		
		// Each part falls back on its own to today's value when empty, so a text whose middle part
		// is empty shows only today's month.
		if (!date.equalsIgnoreCase("")) {
			mDateDialogDateTextView.setText(date);
		}
		else
		{
			// Calendar.MONTH is 0-based and is passed unchanged to Utils.getMonthName.
			mDateDialogDateTextView.setText(Utils.getDate(calendar.get(Calendar.DAY_OF_MONTH)));
		}
		
		if (!month.equalsIgnoreCase("")) {
			mDateDialogMonthTextView.setText(month);
		}
		else
		{
			mDateDialogMonthTextView.setText(Utils.getMonthName(calendar.get(Calendar.MONTH)));
		}
		
		if (!year.equalsIgnoreCase("")) {
			mDateDialogYearTextView.setText(year);
		}
		else
		{
			// The year is written as plain decimal text.
			mDateDialogYearTextView.setText(new StringBuilder().append(calendar.get(Calendar.YEAR)).toString());
		}
		
		// The three listeners open the single-field pickers; results reach this popup through the
		// mDateDialog*TextView fields, which are rebound on every opening.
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
					dateDialog.dismiss();
				}
			});
		
		okDialogButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String dateString = mDateDialogDateTextView.getText().toString();
				String monthString = mDateDialogMonthTextView.getText().toString();
				String yearString = mDateDialogYearTextView.getText().toString();

				// Rejects only the texts "Date", "Month" and "Year" in any letter case; any other
				// text, including the defaults filled above, passes, and a rejected click leaves
				// the popup open with a toast.
				if (!dateString.equalsIgnoreCase("Date") && !monthString.equalsIgnoreCase("Month") && !yearString.equalsIgnoreCase("Year")) {
					// The month text must be integer text; month - 1 is passed on, so "3" gives 2.
					int month = Integer.parseInt(monthString);
					String monthName = Utils.getMonth(month-1);
					INetBookingPreferences.savePreferences(EditBookingActivity.this, "month_name", monthName);
					// The row becomes the three texts joined by dots, the same form split on the
					// next opening.
					mDateTextView.setText(new StringBuilder().append(dateString).append(".").append(monthString).append(".").append(yearString));
					dateDialog.dismiss();
				}
				else {
					Toast.makeText(EditBookingActivity.this, "Please Insert Date", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	/**
	 * Opens the time popup with entry and exit texts; tapping either shows the shared picker aimed
	 * at it, and OK stores both times and writes "entry-exit" into the time row.
	 */
	private void createTimeDialog()
	{
		final Dialog timeDialog = new Dialog(EditBookingActivity.this.getParent());
		timeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		timeDialog.setContentView(R.layout.insert_time_popup);
		timeDialog.show();
		TextView view1 = (TextView)timeDialog.findViewById(R.id.insert_time_title_textView);
		mTimeDialogEntryTextView = (TextView)timeDialog.findViewById(R.id.insert_time_entry_textView);
		TextView view2 = (TextView)timeDialog.findViewById(R.id.insert_time_to_textView);
		mTimeDialogExitTextView = (TextView)timeDialog.findViewById(R.id.insert_time_exit_textView);
		Button cancelDialgButton = (Button)timeDialog.findViewById(R.id.insert_time_cancel_button);
		Button okDialogButton = (Button)timeDialog.findViewById(R.id.insert_time_ok_button);
		
		String userTime = mTimeTextView.getText().toString();
		
		String entryTime = "";
		String exitTime = "";
		if (!userTime.equalsIgnoreCase("")) {
			// Splits on "-", so "09:30-11:00" gives "09:30" and "11:00"; text without "-" makes
			// the index 1 lookup throw ArrayIndexOutOfBoundsException.
			String[] splitTime = userTime.split("-");
			entryTime = splitTime[0];
			exitTime  = splitTime[1];
		}
		
		Calendar calendar = Calendar.getInstance();
		
		if (!entryTime.equalsIgnoreCase("")) {
			mTimeDialogEntryTextView.setText(entryTime);
		}
		else
		{
			// This default is unpadded, so 9 hours 5 minutes shows as "9:5", while times set
			// through the picker are padded by pad.
			mTimeDialogEntryTextView.setText(new StringBuilder().append(calendar.get(Calendar.HOUR_OF_DAY)).append(":").append(calendar.get(Calendar.MINUTE)).toString());
		}
		
		if (!exitTime.equalsIgnoreCase("")) {
			mTimeDialogExitTextView.setText(exitTime);
		}
		else
		{
			mTimeDialogExitTextView.setText(new StringBuilder().append(calendar.get(Calendar.HOUR_OF_DAY)).append(":").append(calendar.get(Calendar.MINUTE)).toString());
		}
		
		
		
		mTimeDialogEntryTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flags must be set before showDialog, since the listener reads them only when
				// a time is set.
				isEntryTime = true;
				isExitTime = false;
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
				timeDialog.dismiss();
			}
		});
		
		okDialogButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String entryString = mTimeDialogEntryTextView.getText().toString();
				String exitString = mTimeDialogExitTextView.getText().toString();
				
				// Rejects only the texts "Entry Time" and "Exit Time"; any other pair is accepted
				// as is.
				if (!entryString.equalsIgnoreCase("Entry Time") && !exitString.equalsIgnoreCase("Exit Time")) {
					// Start and end go to preferences under "start_time" and "end_time" at this
					// OK, separately from Next, which saves only the four row values.
					INetBookingPreferences.savePreferences(EditBookingActivity.this, "start_time", entryString);
					INetBookingPreferences.savePreferences(EditBookingActivity.this, "end_time", exitString);
					mTimeTextView.setText(new StringBuilder().append(entryString).append("-").append(exitString));
					timeDialog.dismiss();
				}
				else
				{
					Toast.makeText(EditBookingActivity.this, "Please Insert Time", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	
	/**
	 * Party-size popup with one text field, starting at "1" when the row is empty; OK copies any
	 * non-empty text into the row, checking no numeric range, and empty text gives a toast and
	 * keeps the popup open.
	 */
	private void createNumberOfPeopleDialog()
	{
		final Dialog numberofPeopleDialog = new Dialog(EditBookingActivity.this.getParent());
		numberofPeopleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		numberofPeopleDialog.setContentView(R.layout.insert_numberofpeople_popup);
		numberofPeopleDialog.show();
		TextView view1 = (TextView)numberofPeopleDialog.findViewById(R.id.insert_no_of_people_title_textView);
		final EditText noofPeopleEditText = (EditText)numberofPeopleDialog.findViewById(R.id.insert_no_of_people_edittext);
		Button cancelDialgButton = (Button)numberofPeopleDialog.findViewById(R.id.insert_no_of_people_cancel_button);
		Button okDialogButton = (Button)numberofPeopleDialog.findViewById(R.id.insert_no_of_people_ok_button);
		LinearLayout layout = (LinearLayout)numberofPeopleDialog.findViewById(R.id.number_of_people_parent_lLayout);

		String no = mNumberofPeopleTextView.getText().toString();
		
		if (no.equalsIgnoreCase(""))
		{
			noofPeopleEditText.setText("1");
		}
		else
		{
			noofPeopleEditText.setText(no);
		}
		
		cancelDialgButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Hiding the keyboard is best effort: any exception is printed and the popup still
				// closes.
				try {
					Utils.hideSoftKeyboard(EditBookingActivity.this);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				numberofPeopleDialog.dismiss();
			}
		});
		
		okDialogButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String numberofPeopleString = noofPeopleEditText.getText().toString();
				try {
					Utils.hideSoftKeyboard(EditBookingActivity.this);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				if (!numberofPeopleString.equalsIgnoreCase("")) {
					
					mNumberofPeopleTextView.setText(numberofPeopleString);
					numberofPeopleDialog.dismiss();
				}
				else
				{
					Toast.makeText(EditBookingActivity.this, "Please Insert People", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	
	/**
	 * Contact popup prefilled from the row; OK needs non-empty text of at least 10 characters, and
	 * since length counts every character "12-34-5678" passes while "123456789" is refused with a
	 * toast.
	 */
	private void createContactDialog()
	{
		final Dialog contactDialog = new Dialog(EditBookingActivity.this.getParent());
		contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		contactDialog.setContentView(R.layout.insert_phonenumber_popup);
		contactDialog.show();
		
		TextView titleTextView = (TextView)contactDialog.findViewById(R.id.insert_phonenumber_title_textView);
		final EditText phoneNumberEditText = (EditText)contactDialog.findViewById(R.id.insert_phonenumber_edittext);
		Button cancelDialgButton = (Button)contactDialog.findViewById(R.id.insert_phonenumber_cancel_button);
		Button okDialogButton = (Button)contactDialog.findViewById(R.id.insert_phonenumber_ok_button);
		
		titleTextView.setText("Please Insert Contact Number");
		
		String phoneNumber = mContactTextView.getText().toString();
		phoneNumberEditText.setText(phoneNumber);
		
		cancelDialgButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Hides the keyboard through the text field's window token; a failure is
					// printed and the popup still closes.
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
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
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(phoneNumberEditText.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				String phoneNumberString = phoneNumberEditText.getText().toString();
				
				if (!phoneNumberString.equalsIgnoreCase("")) {
					if (phoneNumberString.length() < 10) {
						Toast.makeText(EditBookingActivity.this, "Please Insert Minimum 10 digits", Toast.LENGTH_SHORT).show();
					}
					else {
						mContactTextView.setText(phoneNumberString);
						contactDialog.dismiss();
					}
				}
				else
				{
					Toast.makeText(EditBookingActivity.this, "Please Insert Contact", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	//Dialog
	private void createWarningDialog()
	{
		// Shown by Next when any row is empty; its only button dismisses it.
		final Dialog warningDialog = new Dialog(EditBookingActivity.this.getParent());
		warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		warningDialog.setContentView(R.layout.warning_popup);
		warningDialog.show();
		
		TextView view1 = (TextView)warningDialog.findViewById(R.id.worning_title_textView);
		Button okDialogButton = (Button)warningDialog.findViewById(R.id.warning_ok_button);
		
		okDialogButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				warningDialog.dismiss();
			}
		});
	}

	
	
	
	
	/**
	 * Zero-pads to two digits for the picker times: 7 gives "07", 12 stays "12".
	 */
	private static String pad(int c) {
	      return (c >= 10)? String.valueOf(c): "0" + String.valueOf(c);
	  }

	  /**
	   * create the picker's value change listener
	   */
	  private OnTimeSetListener mTimeSetListener =
	      new TimePickerDialog.OnTimeSetListener() 
	  {
	      // Stores the picked time and writes it as padded "HH:mm" into the entry or exit text
	      // chosen by the flags; those fields point at the most recently opened time popup.
	      public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
	      {
	          pHour     = hourOfDay;
	          pMinute   = minute;
	          
	          if (isEntryTime) {
	        	  mTimeDialogEntryTextView.setText(new StringBuilder().append(pad(pHour))
	                      .append(":").append(pad(pMinute)));
			}
	  		else if (isExitTime) {
	  			mTimeDialogExitTextView.setText(new StringBuilder().append(pad(pHour))
	                      .append(":").append(pad(pMinute)));
			}
	      }
	  };

	  
	  /**
	   * on create method for dialog, called when corresponding "showDialog(dialog ID)"
	   * is called
	   */	  
	  protected Dialog onCreateDialog(int id) 
	  {
	      // Only TIME_DIALOG_ID is handled and any other id gets null; the picker starts at the
	      // current time, not at the popup text, and because the Activity reuses it, later
	      // openings keep the time it last held.
	      switch (id) 
	      {	  	    
	      case TIME_DIALOG_ID:	        	  
	          // create new time picker
	          final Calendar calendar = Calendar.getInstance();
	          pHour = calendar.get(Calendar.HOUR_OF_DAY);
	          pMinute = calendar.get(Calendar.MINUTE);	          
	          // The last argument true selects 24-hour mode, matching the 0-23 hours that pad
	          // writes.
	          return new TimePickerDialog(
	                  EditBookingActivity.this.getParent(),
	                  mTimeSetListener, pHour, pMinute, true);
	      }
		return null;
	  }

	   
	  
	  @SuppressLint("NewApi")
	private void showDatePicker()
		{
		  // DatePickerDialog has no public switch for single fields, so this reaches its private
		  // "mDatePicker" field by name and then hides the year and month spinners, leaving only
		  // the day. Field names differ by API level ("mXSpinner" from 11, "mXPicker" before). If
		  // a name is absent nothing is hidden, and any reflective failure is caught below, so the
		  // full picker still shows. The picker opens on the month and year chosen in this popup,
		  // so the day spinner offers only the days of that month.
		  Calendar chosen = Calendar.getInstance();
		  // clear() drops the current day and time of day, so the calendar holds only the first of
		  // the chosen month and getActualMaximum gives that month's length.
		  chosen.clear();
		  chosen.set(yearDialog.get(Calendar.YEAR), monthDialog.get(Calendar.MONTH), 1);
		  // The day is clamped to the month's length: a stored day 31 with February of a non-leap
		  // year chosen opens on 28.
		  DatePickerDialog d = new DatePickerDialog(this.getParent(), datePicker, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH),
				  Math.min(dateDialog.get(Calendar.DAY_OF_MONTH), chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
		    
		       
		    long currentTimeMillis = System.currentTimeMillis();
		    currentTimeMillis=currentTimeMillis-1000;

		    try{
		        /* Getting the private field */
		        Field[] f = d.getClass().getDeclaredFields();
		        // Only fields declared by the dialog's runtime class are scanned; if none is named
		        // "mDatePicker", nothing is hidden.
		        for (Field field : f) 
		        {
		           if(field.getName().equals("mDatePicker"))
		            {
		                field.setAccessible(true);
		                DatePicker datePicker = (DatePicker) field.get(d);
		                // Spinner names are looked up among the fields declared on mDatePicker's
		                // declared type; both names are compared against every field, and each
		                // match is set GONE.
		                Field [] datePickerFields = field.getType().getDeclaredFields();
		                for (Field datePickerField : datePickerFields)
		                {
		                    String hideday,hidemonth;
		                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		                        hideday ="mYearSpinner";
		                        hidemonth ="mMonthSpinner";
		                    } else {
		                        hideday = "mYearPicker";
		                        hidemonth = "mMonthPicker";
		                    } 
		                    if (hideday.equals(datePickerField.getName())) 
		                    {
		                        datePickerField.setAccessible(true);
		                        Object dayPicker = new Object();
		                        // A null field value makes the View cast and setVisibility throw
		                        // NullPointerException, which the catch below prints before the
		                        // dialog still shows.
		                        dayPicker = datePickerField.get(datePicker);
		                        ((View) dayPicker).setVisibility(View.GONE);
		                    }
		                    if (hidemonth.equals(datePickerField.getName())) 
		                    {
		                        datePickerField.setAccessible(true);
		                        Object monthPicker = new Object();
		                        monthPicker = datePickerField.get(datePicker);
		                        ((View) monthPicker).setVisibility(View.GONE);
		                    }     
		                }
		           }
		       }
		    }
		    catch(Exception e)

		    {
		    e.printStackTrace();
		    } 
		    
		    d.setTitle("");
		    d.show();
		}

	  
	  @SuppressLint("NewApi")
	private void showMonthPicker()
		{
		   // Opens on monthDialog's full date, so it shows the last picked month or the creation
		   // time.
		   DatePickerDialog d = new DatePickerDialog(this.getParent(), monthPicker, monthDialog.get(Calendar.YEAR), monthDialog.get(Calendar.MONTH), monthDialog.get(Calendar.DAY_OF_MONTH));
		      
		       
		    long currentTimeMillis = System.currentTimeMillis();

		 
		    try{
		        /* Getting the private field */
		        Field[] f = d.getClass().getDeclaredFields();
		        for (Field field : f) 
		        {
		           if(field.getName().equals("mDatePicker"))
		            {
		                field.setAccessible(true);
		                DatePicker datePicker = (DatePicker) field.get(d);
		                Field [] datePickerFields = field.getType().getDeclaredFields();
		                for (Field datePickerField : datePickerFields)
		                {
		                    String hideday,hideyear;
		                    // Here the day and year spinners are hidden, leaving only the month
		                    // visible.
		                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		                        hideday ="mDaySpinner";
		                        hideyear ="mYearSpinner";
		                    } else {
		                        hideday = "mDayPicker";
		                        hideyear = "mYearPicker";
		                    } 
		                    if (hideday.equals(datePickerField.getName())) 
		                    {
		                        datePickerField.setAccessible(true);
		                        Object dayPicker = new Object();
		                        dayPicker = datePickerField.get(datePicker);
		                        ((View) dayPicker).setVisibility(View.GONE);
		                    }
		                    if (hideyear.equals(datePickerField.getName())) 
		                    {
		                        datePickerField.setAccessible(true);
		                        Object yearPicker = new Object();
		                        yearPicker = datePickerField.get(datePicker);
		                        ((View) yearPicker).setVisibility(View.GONE);
		                    }     
		                }
		           }
		       }
		    }
		    catch(Exception e)

		    {
		    e.printStackTrace();
		    } 
		    
		    d.setTitle("");
		    d.show();
		    }
	  
	  
	    @SuppressLint("NewApi")
		private void showYearPicker()
		{
		    // Opens on yearDialog's date; the day and month spinners are hidden below, leaving
		    // only the year.
		    DatePickerDialog d = new DatePickerDialog(this.getParent(), yearPicker, yearDialog.get(Calendar.YEAR), yearDialog.get(Calendar.MONTH), yearDialog.get(Calendar.DAY_OF_MONTH));

		    long currentTimeMillis = Utils.getStartOfToday();

		    // getDatePicker and setMinDate exist only from API 11 (HONEYCOMB), so older releases
		    // get no lower bound on the year.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		        // The current date is the minimum, as in the new booking, so this year or a later
		        // one can be picked.

		        d.getDatePicker().setMinDate(currentTimeMillis);
		    }

		    try{
		        /* Getting the private field */
		        Field[] f = d.getClass().getDeclaredFields();
		        for (Field field : f) 
		        {
		           if(field.getName().equals("mDatePicker"))
		            {
		                field.setAccessible(true);
		                DatePicker datePicker = (DatePicker) field.get(d);
		                Field [] datePickerFields = field.getType().getDeclaredFields();
		                for (Field datePickerField : datePickerFields)
		                {
		                    String hideday,hidemonth;
		                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		                        hideday ="mDaySpinner";
		                        hidemonth ="mMonthSpinner";
		                    } else {
		                        hideday = "mDayPicker";
		                        hidemonth = "mMonthPicker";
		                    } 
		                    if (hideday.equals(datePickerField.getName())) 
		                    {
		                        datePickerField.setAccessible(true);
		                        Object dayPicker = new Object();
		                        dayPicker = datePickerField.get(datePicker);
		                        ((View) dayPicker).setVisibility(View.GONE);
		                    }
		                    if (hidemonth.equals(datePickerField.getName())) 
		                    {
		                        datePickerField.setAccessible(true);
		                        Object monthPicker = new Object();
		                        monthPicker = datePickerField.get(datePicker);
		                        ((View) monthPicker).setVisibility(View.GONE);
		                    }     
		                }
		           }
		       }
		    }
		    catch(Exception e)

		    {
		    e.printStackTrace();
		    } 

		    d.setTitle("");
		    d.show();
		}

	    
	    
	  /**
	   * Keeps the whole picked date in monthDialog, though the popup shows only its month through
	   * Utils.getMonthName and showDatePicker reads only MONTH from it.
	   */
	  DatePickerDialog.OnDateSetListener monthPicker = new DatePickerDialog.OnDateSetListener() {
		  
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				
				monthDialog.set(Calendar.YEAR,year);
				monthDialog.set(Calendar.MONTH,monthOfYear);
				monthDialog.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				mDateDialogMonthTextView.setText(Utils.getMonthName(monthDialog.get(Calendar.MONTH)));
			}
		};
		
	
		  /**
		   * Keeps the whole picked date in yearDialog; the popup shows the year as plain decimal
		   * text, and showDatePicker takes YEAR from here.
		   */
		  DatePickerDialog.OnDateSetListener yearPicker = new DatePickerDialog.OnDateSetListener() {
					
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						yearDialog.set(Calendar.YEAR,year);
						yearDialog.set(Calendar.MONTH,monthOfYear);
						yearDialog.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						mDateDialogYearTextView.setText(""+yearDialog.get(Calendar.YEAR));
					}
				};
    
				
			/**
			 * Stores the picked date in dateDialog; only its day reaches the popup text, and
			 * showDatePicker reopens on that day clamped to the chosen month.
			 */
			DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
					
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						dateDialog.set(Calendar.YEAR,year);
						dateDialog.set(Calendar.MONTH,monthOfYear);
						dateDialog.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						mDateDialogDateTextView.setText(Utils.getDate(dateDialog.get(Calendar.DAY_OF_MONTH)));
					}
				};
											
	  
}
