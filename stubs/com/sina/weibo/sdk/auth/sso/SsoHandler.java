package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;

/**
 * Stand-in for the Weibo SDK's single sign-on through the Weibo app. No Weibo app is on the device,
 * so authorization always goes through WeiboAuth and no SSO result ever comes back.
 */
public class SsoHandler {

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
