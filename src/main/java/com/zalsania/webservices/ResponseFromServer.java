package com.zalsania.webservices;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ResponseFromServer {

	static InputStream inputStream = null;
	static JSONObject jsonObj = null;
	static String jsonResponseString = "";
	
	/**
	 * Fetches url with the default GET request and returns the body as a String. Returns null on a
	 * non-200 status or on any exception, which is only printed.
	 */
	public static String getJSONString(String url) {
		String jsonData = null;
		HttpURLConnection linkConnection = null;
		try {
			URL linkUrl = new URL(url);
			linkConnection = (HttpURLConnection) linkUrl.openConnection();
			if (linkConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream linkinStream = linkConnection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] data;
				// Copies one byte at a time until read() returns -1 at end of stream.
				while (true) {
					int byteValue = linkinStream.read();
					if (byteValue == -1)
						break;
					// write the byte
					baos.write(byteValue);
				}
				data = baos.toByteArray(); // get the buffer as a byte array
				jsonData = new String(data); 
			}
		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			// Disconnecting in finally releases the connection on success, on exception and on the
			// early return alike.
			if (linkConnection != null) {

				linkConnection.disconnect();

			}

		}
		return jsonData;

	}

	/**
	 * Same fetch as getJSONString, but parsed into a JSONObject. Returns null on a non-200 status
	 * or on any exception, including invalid JSON.
	 */
	public static JSONObject getJSONFromUrl(String url) {

		System.out.println("URL IN SERVER : "+ url);
		String jsonData = "";
		HttpURLConnection linkConnection = null;
		try {
			URL linkUrl = new URL(url);
			linkConnection = (HttpURLConnection) linkUrl.openConnection();
			if (linkConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream linkinStream = linkConnection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] data;
				while (true) {
					int byteValue = linkinStream.read();
					if (byteValue == -1)
						break;
					// write the byte
					baos.write(byteValue);
				}
				data = baos.toByteArray(); // get the buffer as a byte array
				jsonData = new String(data);

				return new JSONObject(jsonData);
			}
		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			if (linkConnection != null) {

				linkConnection.disconnect();

			}

		}
		return null;

	}


}
