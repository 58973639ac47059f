package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import standin.Accounts;

/**
 * Stand-in for the QQ login screen of the Tencent open API: it signs in the qq account of
 * stubs/accounts.properties at once, hands the token back by the "com.tencent.auth.BROWSER"
 * broadcast, and closes.
 */
public class TAuthView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent("com.tencent.auth.BROWSER");
		result.putExtra("access_token", Accounts.get("qq.token"));
		result.putExtra("expires_in", "7776000");
		sendBroadcast(result);
		finish();
	}
}
