package com.zalsania;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.zalsania.activitys.SignInActivity;
import com.zalsania.helper.Constants;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.helper.ObjectSerializer;
import com.zalsania.storingresponse.PushNotificationResponse;
import com.galroRex.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";
	/**
	 * Set only in generateNotification, so it stays null until the first notification is posted in
	 * this process. INetTabActivity checks for null before cancelling.
	 */
	public static NotificationManager notificationManager;
	/**
	 * The saved preferences hold the real counts. These fields only carry the new value from the
	 * counting step to the notification or broadcast below.
	 */
	int mPromotionsCount = 0;
	int mGamesCount = 0;

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		String deviceid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// The device is reported by ANDROID_ID together with the new registration ID and the saved
		// profile_user_id preference.
		ServerUtilities.register(context, deviceid, "1", registrationId, "1",
		        INetBookingPreferences.getPreferences(context,"profile_user_id"));
	}

	/**
	 * Method called on device un registred
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		ServerUtilities.unregister(context, registrationId);
	}

	/**
	 * Method called on Receiving a new message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		// Every message must carry a "title" extra. pushTitle is dereferenced below without a null
		// check.
		String message = intent.getExtras().getString("message");
		String pushTitle = intent.getExtras().getString("title");
		ArrayList<PushNotificationResponse> promotionNotificationResponses = new ArrayList<PushNotificationResponse>();
		ArrayList<PushNotificationResponse> gameNotificationResponses = new ArrayList<PushNotificationResponse>();
		
		// Only the titles "NEW PROMOTION" and "NEW GAME" (any case) are counted. Any other title
		// is stored nowhere and produces neither a notification nor a broadcast.
		if (pushTitle.equalsIgnoreCase("NEW PROMOTION")) {

			String promotionsCount = INetBookingPreferences.getPreferences(context,"promotions_count");
			int promoCount;
			// An empty count means nothing unread, because INetTabActivity writes "" when the tab
			// is opened. Counting restarts at 1, while a stored "4" becomes 5.
			if (promotionsCount.equalsIgnoreCase("")) {
				promoCount = 0;
				promoCount += 1;
				mPromotionsCount = promoCount;
				INetBookingPreferences.savePreferences(context,"promotions_count", String.valueOf(mPromotionsCount));
				// Marks promotions unread until the promotions dummy button sets this back to
				// true.
				Constants.IS_PROMOTIONS_CLICKED = false;

				// To store the list of push message and title in an array. And
				// from the last promotion tab activity will parse the array and
				// display the respective promotions.
				PushNotificationResponse notificationResponse = new PushNotificationResponse();
				notificationResponse.setPromotionsMessage(message);
				notificationResponse.setPromotionsTitle(pushTitle);
				notificationResponse
						.setPromotionsCount(String.valueOf(mPromotionsCount));
				promotionNotificationResponses.add(notificationResponse);
				try {
					// The count was cleared with the list when the tab was opened, so the saved
					// promotions_push_list starts again with this message.
					INetBookingPreferences.savePreferences(this,"promotions_push_list",
							ObjectSerializer.serialize(promotionNotificationResponses));
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				// Only values written here or "" are expected. Any other non-numeric text makes
				// Integer.valueOf throw NumberFormatException.
				promoCount = Integer.valueOf(promotionsCount);
				promoCount += 1;
				mPromotionsCount = promoCount;
				INetBookingPreferences.savePreferences(context,"promotions_count", String.valueOf(mPromotionsCount));
				Constants.IS_PROMOTIONS_CLICKED = false;

				// To store the list of push message and title in an array. And
				// from the last promotion tab activity will parse the array and
				// display the respective promotions.
				PushNotificationResponse notificationResponse = new PushNotificationResponse();
				notificationResponse.setPromotionsMessage(message);
				notificationResponse.setPromotionsTitle(pushTitle);
				notificationResponse
						.setPromotionsCount(String.valueOf(mPromotionsCount));
				promotionNotificationResponses.add(notificationResponse);
				try {
					// The earlier unread messages stay after the newest, which readers take first.
					ArrayList<PushNotificationResponse> unread = (ArrayList<PushNotificationResponse>) ObjectSerializer
							.deserialize(INetBookingPreferences.getPreferences(context,"promotions_push_list"));
					if (unread != null) {
						promotionNotificationResponses.addAll(unread);
					}
					INetBookingPreferences.savePreferences(this,"promotions_push_list",
							ObjectSerializer.serialize(promotionNotificationResponses));
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

			}

		} else if (pushTitle.equalsIgnoreCase("NEW GAME")) {

			String gamesCount = INetBookingPreferences.getPreferences(context,"games_count");
			int gameCount;
			// Same rule as promotions: "" restarts the games count at 1.
			if (gamesCount.equalsIgnoreCase("")) {
				gameCount = 0;
				gameCount += 1;
				mGamesCount = gameCount;
				INetBookingPreferences.savePreferences(context,"games_count", String.valueOf(mGamesCount));
				Constants.IS_GAMES_CLICKED = false;
				
				// To store the list of push message and title in an array. And
				// from the last games tab activity will parse the array and
				// display the respective games.
				PushNotificationResponse notificationResponse = new PushNotificationResponse();
				notificationResponse.setGamesMessage(message);
				notificationResponse.setGamesTitle(pushTitle);
				notificationResponse.setGamesCount(String.valueOf(mGamesCount));
				gameNotificationResponses.add(notificationResponse);
				try {
					INetBookingPreferences.savePreferences(this,"games_push_list",
							ObjectSerializer.serialize(gameNotificationResponses));
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				gameCount = Integer.valueOf(gamesCount);
				gameCount += 1;
				mGamesCount = gameCount;
				INetBookingPreferences.savePreferences(context,"games_count", String.valueOf(mGamesCount));
				Constants.IS_GAMES_CLICKED = false;

				// To store the list of push message and title in an array. And
				// from the last games tab activity will parse the array and
				// display the respective games.
				PushNotificationResponse notificationResponse = new PushNotificationResponse();
				notificationResponse.setGamesMessage(message);
				notificationResponse.setGamesTitle(pushTitle);
				notificationResponse.setGamesCount(String.valueOf(mGamesCount));
				gameNotificationResponses.add(notificationResponse);
				try {
					ArrayList<PushNotificationResponse> unread = (ArrayList<PushNotificationResponse>) ObjectSerializer
							.deserialize(INetBookingPreferences.getPreferences(context,"games_push_list"));
					if (unread != null) {
						gameNotificationResponses.addAll(unread);
					}
					INetBookingPreferences.savePreferences(this,"games_push_list",
							ObjectSerializer.serialize(gameNotificationResponses));
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

			}

		}

		// A message goes either to the status bar (another app is on top) or to the in-app
		// broadcast, never both.
		if (isApplicationBroughtToBackground() == true) {

			// generate notification for each push messages
			if (pushTitle.equalsIgnoreCase("NEW PROMOTION")) {
				generateNotification(context, message, pushTitle,
						String.valueOf(mPromotionsCount));
			} else if (pushTitle.equalsIgnoreCase("NEW GAME")) {
				generateNotification(context, message, pushTitle,
						String.valueOf(mGamesCount));
			}

		} else {

			if (pushTitle.equalsIgnoreCase("NEW PROMOTION")) {
				CommonUtilities.displayMessage(context, message, pushTitle,
						String.valueOf(mPromotionsCount));
			} else if (pushTitle.equalsIgnoreCase("NEW GAME")) {
				CommonUtilities.displayMessage(context, message, pushTitle,
						String.valueOf(mGamesCount));
			}

		}

	}

	/*---------------To check whether app is in foreground or background---------- */
	public boolean isApplicationBroughtToBackground() {
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is examined. An empty list counts as foreground.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(this.getPackageName())) {
				System.out.println("App is in BackGround : ");
				return true;
			}
		}
		System.out.println("App is in ForeGround : ");
		return false;
	}

	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		// Stored counts and lists are not adjusted for messages the server dropped.
		Log.i(TAG, "Received deleted messages notification");

	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);

	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Defers to the base class so its default retry decision is kept.
		return super.onRecoverableError(context, errorId);
	}

	private void generateNotification(Context context, String message,
			String messageTitle, String messageCount) {

		int icon = R.drawable.app_icon;
		long when = System.currentTimeMillis();

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(icon, message, when);
		String title = context.getString(R.string.app_name);

		if (messageTitle.equalsIgnoreCase("NEW PROMOTION")) {
			Intent notificationIntent = new Intent(this,SignInActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.putExtra("pushCount", messageCount);
			notificationIntent.putExtra("pushMessage", message);
			notificationIntent.putExtra("pushTitle", messageTitle);

			// Each kind has its own request code (0 promotions, 1 games), so each keeps its own
			// PendingIntent. FLAG_UPDATE_CURRENT gives it the newest message of its kind.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(context, title, messageTitle + ":"
					+ message, pendingIntent);
			// Removed from the status bar when tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// INetTabActivity cancels by the literal IDs 0 and 1, so these must stay in step. Each
			// new message of a kind replaces that kind's previous notification.
			int PROMOTIONS_TAB_NOTIFICATION_ID = 0;
			notificationManager.notify(PROMOTIONS_TAB_NOTIFICATION_ID,
					notification);

		} else if (messageTitle.equalsIgnoreCase("NEW GAME")) {
			Intent notificationIntent = new Intent(this,SignInActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.putExtra("pushCount", messageCount);
			notificationIntent.putExtra("pushMessage", message);
			notificationIntent.putExtra("pushTitle", messageTitle);

			PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(context, title, messageTitle + ":"
					+ message, pendingIntent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			int GAMES_TAB_NOTIFICATION_ID = 1;
			notificationManager.notify(GAMES_TAB_NOTIFICATION_ID, notification);

		}

	}

}
