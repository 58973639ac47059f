package com.tencent.tauth.http;

/**
 * Stand-in for the Tencent open API's answer callbacks.
 */
public interface Callback {

	void onSuccess(Object obj);

	void onFail(int ret, String msg);
}
