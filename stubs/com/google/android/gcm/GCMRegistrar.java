package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * Stand-in for GCMRegistrar of the GCM client library (com.google.android.gcm). It keeps the
 * registration id in preferences; a registration is answered, as the GCM service would answer it,
 * by a REGISTRATION intent with a new id for the app's GCMBaseIntentService.
 */
public final class GCMRegistrar {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8");
		}
	}

	/** The saved registration id, "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString("regId", "");
	}

	static void setRegistrationId(Context context, String regId) {
		preferences(context).edit().putString("regId", regId).commit();
	}

	public static void register(Context context, String... senderIds) {
		Intent registration = new Intent(GCMBaseIntentService.ACTION_REGISTRATION).setPackage(context.getPackageName());
		registration.putExtra("registration_id", "stand-in-" + UUID.randomUUID());
		context.startService(registration);
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean("onServer", false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean("onServer", flag).commit();
	}

	/** The stand-in holds no receiver or retry between calls, so there is nothing to release. */
	public static void onDestroy(Context context) {
	}
}
