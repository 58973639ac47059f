package com.google.android.gms.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Google Play services' sign-in screen: it signs in the googleplus account of
 * stubs/accounts.properties at once and returns RESULT_OK.
 */
public class ResolutionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConnectionResult.signIn(this, true);
		setResult(RESULT_OK);
		finish();
	}
}
