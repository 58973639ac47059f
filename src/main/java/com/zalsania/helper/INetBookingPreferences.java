package com.zalsania.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved key/value strings. A key that was never saved, or was saved as null, reads as "".
 */
public class INetBookingPreferences {

	private static final String PREFERENCES_NAME = "inet_booking_preferences";

	private static SharedPreferences preferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static String getPreferences(Context context, String key) {
		return preferences(context).getString(key, "");
	}

	public static void savePreferences(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}
}
