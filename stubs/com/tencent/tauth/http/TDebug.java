package com.tencent.tauth.http;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Tencent open API's message helper.
 */
public class TDebug {

	public static void msg(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
