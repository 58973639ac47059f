package com.zalsania.helper;

import android.graphics.Bitmap;

import java.io.File;

/**
 * State shared by the screens: the flags they set and read to decide where the user goes, the GCM
 * registration id, and the profile picture with the files the image folders hand out.
 */
public class Constants {

	public static boolean IS_SKIP;
	public static boolean IS_ALREADY_LOGIN;
	public static boolean IS_EXISTING_USER;
	public static boolean IS_NEW_USER;

	public static boolean IS_BOOKING_TAB;
	public static boolean IS_BOOKING_TAB_SELECT;
	public static boolean IS_BOOKING_DISPLAYED;
	public static boolean IS_BOOKING_DELETED;
	public static boolean IS_BOOKING_CANCEL;
	public static boolean IS_EDIT_CLICK;
	public static boolean IS_EDIT_DONE;
	public static boolean IS_CONFIRM_CLICK;

	public static boolean IS_PROMOTIONS_CLICKED;
	public static boolean IS_GAMES_CLICKED;

	public static String PUSH_REGISTRATION_ID = "";

	public static Bitmap sProfileImageBitmap;

	/** Files set by Utils.makefolderforimage, makefolderforListimage and makefolderforDetailsimage. */
	public static File sProfileFilePath;
	public static File sListFilePath;
	public static File sDetailsFilePath;
}
