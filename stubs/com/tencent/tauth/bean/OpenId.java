package com.tencent.tauth.bean;

/**
 * Stand-in for the Tencent open API's answer to an openid request.
 */
public class OpenId {

	private final String openId;

	public OpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}
}
