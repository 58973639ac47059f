/*
 * Saves the Weibo token's uid, token string and expiry time under three keys of a private
 * preferences file, and builds a token back from them. Reads fall back to "" and 0. clear empties
 * the whole file.
 */
package com.zalsania.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in preferences across starts.
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_access_token";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// commit writes the values synchronously, so a readAccessToken that follows sees them.
		preferences(context).edit().putString("uid", token.getUid()).putString("access_token", token.getToken())
				.putLong("expires_time", token.getExpiresTime()).commit();
	}

	/** The saved token; an empty, invalid one when none is saved. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences preferences = preferences(context);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(preferences.getString("uid", ""));
		token.setToken(preferences.getString("access_token", ""));
		// A never-saved token gets expiry 0, which lies in the past.
		token.setExpiresTime(preferences.getLong("expires_time", 0));
		return token;
	}

	public static void clear(Context context) {
		preferences(context).edit().clear().commit();
	}
}
