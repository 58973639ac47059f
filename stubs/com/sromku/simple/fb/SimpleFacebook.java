package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.sromku.simple.fb.entities.Profile;

/**
 * Stand-in for the Simple Facebook library: it signs in the facebook account of
 * stubs/accounts.properties, keeps the session across starts, and answers on the main thread.
 */
public class SimpleFacebook {

	public interface OnActionListener {
		void onFail(String reason);

		void onException(Throwable throwable);

		void onThinking();
	}

	public interface OnLoginListener extends OnActionListener {
		void onNotAcceptingPermissions();

		void onLogin();
	}

	public interface OnProfileRequestListener extends OnActionListener {
		void onComplete(Profile profile);
	}

	public interface OnLogoutListener extends OnActionListener {
		void onLogout();
	}

	private final SharedPreferences session;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private SimpleFacebook(Context context) {
		session = context.getApplicationContext().getSharedPreferences("facebook_stand_in", Context.MODE_PRIVATE);
	}

	/**
	 * Returns a new object on each call, where Simple Facebook hands back one shared instance;
	 * login state is still shared through the preferences file.
	 */
	public static SimpleFacebook getInstance(Activity activity) {
		return new SimpleFacebook(activity);
	}

	public boolean isLogin() {
		return session.getBoolean("login", false);
	}

	/**
	 * Marks the session logged in at once, opening no Facebook login screen.
	 */
	public void login(final OnLoginListener listener) {
		session.edit().putBoolean("login", true).commit();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onLogin();
			}
		});
	}

	/** The stand-in's login opens no Facebook screen, so no result comes back to hand on. */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void getProfile(OnProfileRequestListener listener) {
		getProfile(new Properties.Builder().build(), listener);
	}

	public void getProfile(Properties properties, final OnProfileRequestListener listener) {
		listener.onThinking();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isLogin()) {
					listener.onComplete(new Profile());
				} else {
					listener.onFail("You are not logged in");
				}
			}
		});
	}

	public void logout(final OnLogoutListener listener) {
		listener.onThinking();
		session.edit().putBoolean("login", false).commit();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onLogout();
			}
		});
	}
}
