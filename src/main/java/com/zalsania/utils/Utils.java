package com.zalsania.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalsania.INetTabActivity;
import com.zalsania.helper.Constants;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class Utils {

	/**
	 * The promotions and games screens, and their details screens, while they are open. The tab
	 * activity clears them when another tab is chosen.
	 */
	public static Context mPromotionsContext;
	public static Context mGamesContext;
	public static Context mGameBadgeContext;
	public static Context mPromotionsBadgeContext;

	private static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };

	/**
	 * Shows count on the badge of the tab a push title belongs to: "NEW PROMOTION" on the
	 * promotions tab, "NEW GAME" on the games tab. Other titles show nothing.
	 */
	public static void setVisiblityToPushCountText(String count, String title) {
		TextView badge = null;
		if ("NEW PROMOTION".equalsIgnoreCase(title)) {
			badge = INetTabActivity.mPromtionsPushCountTextView;
		} else if ("NEW GAME".equalsIgnoreCase(title)) {
			badge = INetTabActivity.mGamessPushCountTextView;
		}
		if (badge != null) {
			badge.setText(count);
			badge.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The start of today, in milliseconds: the booking year pickers' minimum. A date picker holds
	 * today at an earlier time of day than now, and a minimum after that makes setMinDate throw.
	 */
	public static long getStartOfToday() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today.getTimeInMillis();
	}

	/** The name of a Calendar month, 0 being January. */
	public static String getMonth(int month) {
		return MONTHS[month];
	}

	/** A Calendar month as the two digits written in a date, 0 (January) being "01". */
	public static String getMonthName(int month) {
		return twoDigits(month + 1);
	}

	/** A day of the month as two digits, 5 being "05". */
	public static String getDate(int day) {
		return twoDigits(day);
	}

	private static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/** Hides the soft keyboard; throws when nothing in the activity has the focus. */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	/** Draws text as a black on white QR code of width x height pixels into imageView. */
	public static void generateQRCode(String text, int width, int height, ImageView imageView)
			throws WriterException, IOException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		imageView.setImageBitmap(bitmap);
	}

	/** Sets Constants.sProfileFilePath to the profile picture file of id. */
	public static void makefolderforimage(Context context, String id) {
		Constants.sProfileFilePath = new File(folder(context, "ProfileImages"), id + ".jpg");
	}

	public static void makefolderforListimage(Context context) {
		folder(context, "ListImages");
	}

	/** Sets Constants.sListFilePath to the list image file of id. */
	public static void makefolderforListimage(Context context, String id) {
		Constants.sListFilePath = new File(folder(context, "ListImages"), id + ".jpg");
	}

	/** Sets Constants.sDetailsFilePath to the details image file of id. */
	public static void makefolderforDetailsimage(Context context, String id) {
		Constants.sDetailsFilePath = new File(folder(context, "DetailsImages"), id + ".jpg");
	}

	private static File folder(Context context, String name) {
		File folder = new File(context.getExternalFilesDir(null), name);
		folder.mkdirs();
		return folder;
	}

	public static boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
