/*
 * Holds key strings as public compile-time constants, each value an exact, case-sensitive literal.
 * Because such constants are inlined into the classes that reference them, any class using one
 * must be recompiled after its value changes.
 */
package com.zalsania.utils;

public class UrlRequestParameters {

	public static final String ICON = "icon";

	/**
	 * The value is type, which differs from the constant's name.
	 */
	public static final String GAME_TYPE = "type";

	public static final String IMAGE = "image";

	public static final String DOB = "dob";

	/**
	 * customerid and customeridfk (CUSTOMER_ID_FK below) are different keys, so one cannot stand
	 * in for the other.
	 */
	public static final String CUSTOMER_ID = "customerid";

	public static final String SOCIAL_ID = "socialid";

	public static final String MEMBER_ID = "memberid";

	public static final String FIRST_NAME = "firstname";

	public static final String LAST_NAME = "lastname";
	
	public static final String BOOKING_TIME = "bookingtime";

	public static final String CONTACT_NUMBER = "contactnumber";

	public static final String MOBILE = "mobile";

	public static final String EMAIL = "email";

	public static final String PASSWORD = "password";

	public static final String NEW_PASSWORD = "newpassword";
	
	public static final String GENDER = "gender";

	public static final String USER_ID = "userid";

	public static final String SOCIAL_NETWORK_ID = "socialnetworkid";

	public static final String SMART_ID = "smartid";

	public static final String FEED_BACK = "feedback";

	public static final String LATITUDE = "latitude";

	public static final String LONGITUDE = "longitude";

	public static final String TERMS = "terms";

	public static final String GAME_NAME = "gamename";

	public static final String GAME_PIC = "gamepic";

	public static final String GAME_ADDED_DATE = "addeddate";

	public static final String GAME_DETAILS = "gamedetails";

	public static final String CUSTOMER_ID_FK = "customeridfk";

	public static final String SESSION_START_TIME = "sessionstarttime";

	public static final String SESSION_END_TIME = "sessionendtime";

	public static final String DATE = "date";

	public static final String ROOM_ID_FK = "roomidfk";

	public static final String NUMBER_OF_PEOPLE = "numberofpeople";

	public static final String GAME_CATEGORY = "gamecategory";

	public static final String GAME_ICON = "gameicon";

	/**
	 * Values here need not match the constant names: this one is games, and the next is news.
	 */
	public static final String GAMELIST_ARRAYNAME = "games";

	public static final String PROMOTIONS_LIST_ARRAYNAME = "news";

	public static final String PROMOTIONS_NEWS_ID = "newsid";

	public static final String PROMOTIONS_NEWS_DETAILS = "newsdetails";

	/**
	 * The value is promotitle, not newstitle as the neighbouring news keys might suggest.
	 */
	public static final String PROMOTIONS_NEWS_TITLE = "promotitle";

	public static final String PROMOTIONS_ADDED_TIME = "addedtime";

	/**
	 * This is the same is_active key, with its underscore, as the is_active fields of
	 * PromotionsListData and StoreBookings.
	 */
	public static final String PROMOTIONS_IS_ACTIVE = "is_active";

	/**
	 * This is the only camel-case value here, so spelling errorMsg in lower case would not match.
	 */
	public static final String ERROR_MSG = "errorMsg";

	public static final String BOOKING_ID = "bookingid";

	public static final String AVAILABLE_FROM = "availablefrom";

	/**
	 * starttime and endtime are separate keys from sessionstarttime and sessionendtime above.
	 */
	public static final String START_TIME = "starttime";

	public static final String END_TIME = "endtime";

	public static final String GAME_ID = "gameid";

	public static final String LOGIN_BY = "loginby";
	
}
