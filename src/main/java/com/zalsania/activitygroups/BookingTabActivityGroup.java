/*
 * Creates the booking group and at once starts BookingsActivity as its first child, making that
 * list the root entry of the stack.
 */
package com.zalsania.activitygroups;

import android.content.Intent;
import android.os.Bundle;

import com.zalsania.activitys.BookingsActivity;

/**
 * Root Activity of Bookings
 *
 */
public class BookingTabActivityGroup extends BookingAnimatedActivity {
	String mIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startChildActivity("BookingTabActivityGroup", new Intent(this,
							BookingsActivity.class));
	}

}
