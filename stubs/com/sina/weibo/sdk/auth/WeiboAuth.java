package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import standin.Accounts;

/**
 * Stand-in for the Weibo SDK's web authorization: it authorizes the weibo account of
 * stubs/accounts.properties and answers on the main thread, as the closing login page would.
 */
public class WeiboAuth {

	/** The app's settings of an authorization; the app names the type only. */
	public static class AuthInfo {
	}

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void anthorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString("uid", Accounts.get("weibo.uid"));
				values.putString("access_token", Accounts.get("weibo.token"));
				values.putString("expires_in", Accounts.get("weibo.expires_in"));
				listener.onComplete(values);
			}
		});
	}
}
