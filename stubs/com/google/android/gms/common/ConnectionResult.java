package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Stand-in for Google Play services' ConnectionResult. Its one resolution, for SIGN_IN_REQUIRED, is
 * ResolutionActivity, which signs in the account of stubs/accounts.properties.
 */
public class ConnectionResult {

	public static final int SIGN_IN_REQUIRED = 4;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasResolution() {
		return errorCode == SIGN_IN_REQUIRED;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		activity.startActivityForResult(new Intent(activity, ResolutionActivity.class), requestCode);
	}

	/** Whether an account is signed in on this device. */
	public static boolean isSignedIn(Context context) {
		return context.getSharedPreferences("gms_stand_in", Context.MODE_PRIVATE).getBoolean("signedIn", false);
	}

	public static void signIn(Context context, boolean signedIn) {
		context.getSharedPreferences("gms_stand_in", Context.MODE_PRIVATE).edit().putBoolean("signedIn", signedIn).commit();
	}
}
