/*
 * Reports this device's push registration state to the server as a UTF-8 form POST. register
 * builds the fields in a fixed order and sends them through post, then records the outcome with
 * GCMRegistrar. unregister reuses register with status "0" and then marks the device as not
 * registered, whatever the server answered. post turns any IO or JSON failure into false, so
 * callers only ever see a yes or no.
 */
package com.zalsania;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.zalsania.helper.INetBookingPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports this device's GCM registration to the server at CommonUtilities.SERVER_URL.
 */
public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";

	/**
	 * Registers the device, of deviceType, under regId for the user socialId, with status "1" for
	 * taking messages. Returns whether the server accepted it, which GCMRegistrar remembers.
	 */
	public static boolean register(Context context, String deviceId, String deviceType, String regId,
			String status, String socialId) {
		// A LinkedHashMap keeps the fields in insertion order, so the body always reads deviceid,
		// devicetype, regid, status, socialnetworkid.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("deviceid", deviceId);
		params.put("devicetype", deviceType);
		params.put("regid", regId);
		params.put("status", status);
		params.put("socialnetworkid", socialId);
		boolean registered = post(CommonUtilities.SERVER_URL, params);
		// Records the server's answer, so a rejected or failed post leaves the device marked as
		// not registered.
		GCMRegistrar.setRegisteredOnServer(context, registered);
		return registered;
	}

	/** Tells the server that regId takes no more messages (status "0"). */
	public static void unregister(Context context, String regId) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A profile_user_id that was never saved reads as "", so the server then gets an empty
		// socialnetworkid.
		register(context, deviceId, "1", regId, "0", INetBookingPreferences.getPreferences(context, "profile_user_id"));
		// Forces the flag to false after the register call, which would have set it to true if the
		// server accepted the "0" status.
		GCMRegistrar.setRegisteredOnServer(context, false);
	}

	/** Posts params as a form; true when the server answers errorMsg "success". */
	private static boolean post(String endpoint, Map<String, String> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Each value is URL-encoded, so a value such as "a b" is sent as "a+b".
				body.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			Log.v(TAG, "Posting '" + body + "' to " + endpoint);
			connection = (HttpURLConnection) new URL(endpoint).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// HttpURLConnection throws IOException here when the server answers with an error
			// status, so that path also ends in false.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				answer.write(buffer, 0, n);
			}
			// optString gives "" when errorMsg is missing, so only an exact "success" counts; an
			// answer that is not JSON lands in the JSONException branch.
			return "success".equals(new JSONObject(answer.toString("UTF-8")).optString("errorMsg"));
		} catch (IOException e) {
			Log.e(TAG, "Failed to post to " + endpoint, e);
		} catch (JSONException e) {
			Log.e(TAG, "Unreadable answer from " + endpoint, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return false;
	}
}
