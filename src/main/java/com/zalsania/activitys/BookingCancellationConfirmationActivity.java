/*
 * Shows the screen that follows a cancelled booking inside the BookingAnimatedActivity group, and
 * leads back to the bookings list. The header back button and the confirmation text both set
 * Constants.IS_BOOKING_DELETED and ask the parent group to start BookingsActivity as its child.
 * The back key starts it too but leaves the flag as it is. BookingsActivity.inflateBookingsList
 * sets the flag false again when it redraws a non-empty list.
 */
package com.zalsania.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalsania.activitygroups.BookingAnimatedActivity;
import com.zalsania.helper.Constants;
import com.galroRex.R;

public class BookingCancellationConfirmationActivity extends Activity implements
		View.OnClickListener {
	// DECLARE VIEW
	Button mHeaderBackButton;
	TextView mHeaderTitleTextView, mBookingCancellationConfirmTextView;
	BookingAnimatedActivity animatedActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_cancel_confirmation_activity);
		// The parent must be the BookingAnimatedActivity group. Under any other parent type this
		// cast throws ClassCastException, and all three ways out of this screen go through that
		// group.
		animatedActivity = (BookingAnimatedActivity)getParent();
		initUI();
	}

	// METHOD TO INITIALISE ALL VIEW
	private void initUI() {
		mHeaderBackButton = (Button) findViewById(R.id.header_back_button);
		mHeaderTitleTextView = (TextView) findViewById(R.id.header_title);
		mBookingCancellationConfirmTextView = (TextView) findViewById(R.id.booking_cancellation_confirm_textView);
		mHeaderTitleTextView.setText("BOOKING");
		mHeaderBackButton.setOnClickListener(this);
		mBookingCancellationConfirmTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.header_back_button:
			Constants.IS_BOOKING_DELETED = true;
			intent = new Intent(this, BookingsActivity.class);
			animatedActivity.startChildActivity("", intent);
			break;
		case R.id.booking_cancellation_confirm_textView:
			Constants.IS_BOOKING_DELETED = true;
			intent = new Intent(this, BookingsActivity.class);
			animatedActivity.startChildActivity("", intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, BookingsActivity.class);
		animatedActivity.startChildActivity("", intent);
		// No default handling: it would finish the group, and the tabs with it.
	}
}
