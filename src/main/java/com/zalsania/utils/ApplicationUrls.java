package com.zalsania.utils;

/**
 * Every endpoint is BASE_URL plus a path, built when the class loads, so changing BASE_URL moves
 * them all. For example, GAMESURL becomes BASE_URL + "/fetch_game_list". BASE_URL is the system
 * property backend.url when it is set.
 */
public class ApplicationUrls {
	
	public static final String BASE_URL = System.getProperty("backend.url", "https://www.gamecafe.example/app/index.php/api");

	public static final String GAMESURL = BASE_URL + "/fetch_game_list";
	
	public static final String PROMOTIONSURL = BASE_URL + "/fetch_promotion_news";

	public static final String CREATE_WANGYUID = BASE_URL + "/get_memberid";
	
	public static final String REGISTER_IN_GCM = BASE_URL + "/registerDevice";
	
	public static final String REGISTER_NEWUSER = BASE_URL + "/registerCustomer";
	
	public static final String GET_USER = BASE_URL + "/getUser";
	
	public static final String GET_USER_WITH_SOCIALID = BASE_URL + "/getUserWithSocialID";
	
	public static final String SMARTLAUNCH_LOGIN = BASE_URL + "/smartlaunchLogin";
	
	
	
	public static final String UPDATE_USER = BASE_URL + "/updateUser";
	
	public static final String SEND_FEEDBACK = BASE_URL + "/sendFeedback";
	
	public static final String ROOM_BOOKING = BASE_URL + "/roombooking";

	/**
	 * Path spellings vary in style (change_password, cancelbooking, registerDevice) and must match
	 * the server exactly.
	 */
	public static final String CHANGE_PASSWORD = BASE_URL + "/change_password";

	public static final String FETCH_CUSTOMER_BOOKINGS = BASE_URL + "/fetch_customer_bookings";

	public static final String CANCEL_BOOKING = BASE_URL + "/cancelbooking";
	
	public static final String FETCH_TERMS_COND = BASE_URL + "/fetchterms";

}
