package com.tencent.tauth;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

import standin.Accounts;

/**
 * Stand-in for the Tencent open API calls: a token from TAuthView belongs to the qq account of
 * stubs/accounts.properties. Each answer comes REPLY_MILLIS later, as a round trip to the server
 * would.
 */
public class TencentOpenAPI {

	static final long REPLY_MILLIS = 200;

	public static void openid(final String accessToken, final Callback callback) {
		reply(new Runnable() {
			@Override
			public void run() {
				if (Accounts.get("qq.token").equals(accessToken)) {
					callback.onSuccess(new OpenId(Accounts.get("qq.openid")));
				} else {
					callback.onFail(100016, "access token check failed");
				}
			}
		});
	}

	/** The user's information, one "name:value" line each, the nickname first. */
	public static void userInfo(final String accessToken, String appId, final String openId, final Callback callback) {
		reply(new Runnable() {
			@Override
			public void run() {
				if (Accounts.get("qq.token").equals(accessToken) && Accounts.get("qq.openid").equals(openId)) {
					callback.onSuccess("nickname:" + Accounts.get("qq.nickname") + "\nopenid:" + openId);
				} else {
					callback.onFail(100016, "access token check failed");
				}
			}
		});
	}

	private static void reply(Runnable answer) {
		new Handler(Looper.getMainLooper()).postDelayed(answer, REPLY_MILLIS);
	}
}
