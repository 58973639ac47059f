package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Stand-in for the Weibo logout API; it answers on a thread of its own, as the SDK's requests do.
 */
public class LogoutAPI {

	private final Oauth2AccessToken accessToken;

	public LogoutAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void logout(final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (accessToken.isSessionValid()) {
					listener.onComplete("{\"result\":\"true\"}");
				} else {
					listener.onError(new WeiboException("invalid_access_token"));
				}
			}
		}).start();
	}
}
