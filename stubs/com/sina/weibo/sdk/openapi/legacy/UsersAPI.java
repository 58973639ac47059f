package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import standin.Accounts;

/**
 * Stand-in for the Weibo users API: the user of a valid token is the weibo account of
 * stubs/accounts.properties. It answers on a thread of its own, as the SDK's requests do.
 */
public class UsersAPI {

	private final Oauth2AccessToken accessToken;

	public UsersAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(final long uid, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!accessToken.isSessionValid() || !String.valueOf(uid).equals(Accounts.get("weibo.uid"))) {
					listener.onError(new WeiboException("invalid_access_token"));
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("id", uid).put("name", Accounts.get("weibo.name"))
							.put("gender", Accounts.get("weibo.gender")).put("profile_image_url", "").toString());
				} catch (JSONException e) {
					listener.onError(new WeiboException(e.getMessage()));
				}
			}
		}).start();
	}
}
