/*
 * Keeps a stack of child activities inside one ViewAnimator, so a tab can move forward and back
 * between screens with horizontal slides. startChildActivity starts each child under a generated
 * id, records its Intent in mIntents and adds its decor view to mAnimator. The back key or
 * finishChildActivity pops the top id and slides back to the child below. BackAnimationListener
 * destroys the popped child and removes its view only after the slide ends. onResume refreshes
 * profile widgets held in static fields, registers a push-message receiver and replays stored
 * notifications; onActivityResult loads camera or gallery photos into
 * Constants.sProfileImageBitmap.
 */
package com.zalsania.activitygroups;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

import com.google.android.gcm.GCMRegistrar;
import com.zalsania.CommonUtilities;
import com.zalsania.INetTabActivity;
import com.zalsania.WakeLocker;
import com.zalsania.activitys.MeActivityForExistingUser;
import com.zalsania.activitys.PersonalInfoActivity;
import com.zalsania.helper.Constants;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.helper.ObjectSerializer;
import com.zalsania.storingresponse.PushNotificationResponse;
import com.zalsania.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class MeAnimatedActivity  extends ActivityGroup {

	/**
	 * Stack of generated child ids, with the visible child on top; each id's position matches its
	 * view's index in mAnimator.
	 */
	public	Stack<String> mIdList;
	/**
	 * Intent each child was started with, keyed by its generated id; read on back to pick the
	 * return path and removed when the child is destroyed.
	 */
	public  Map<String, Intent> mIntents;

	private	LocalActivityManager mActivityManager;
	/**
	 * Holds one decor view per started child and is set as this group's content view in onCreate.
	 */
	public	ViewAnimator mAnimator;

	public	Stack<String> mActivityIdList;
	public  Map<String, Intent> mActivityIntentList;

	public	Stack<String> mPersonalActivityIdList;
	public  Map<String, Intent> mPersonalActivityIntentList;
	public	ViewAnimator mPersonalActivityAnimator;
	private	LocalActivityManager mPersonalActivityManager;

	/**
	 * Counter appended to "id" so each started child gets its own key, e.g. id0, id1; it is never
	 * reset.
	 */
	private	int mSerial;
	/**
	 * Slide duration in milliseconds used by getAnimation, set to 260 in onCreate.
	 */
	private	int mLongAnimTime;

	private ArrayList<String> mActivityList;

	int mActivitySerial;
	int mPersonalActivitySerial;

	String strClassName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		mIdList				= new Stack<String>();
		mIntents			= new HashMap<String, Intent>();

		mActivityIdList			= new Stack<String>();
		mActivityIntentList		= new HashMap<String, Intent>();

		mPersonalActivityIdList			= new Stack<String>();
		mPersonalActivityIntentList		= new HashMap<String, Intent>();

		mPersonalActivityAnimator = new ViewAnimator(this);
		mPersonalActivityManager	= getLocalActivityManager();

		mAnimator			= new ViewAnimator(this);
		setContentView(mAnimator);
		mActivityManager	= getLocalActivityManager();

		mLongAnimTime = 260;
		mActivityList = new ArrayList<String>();
	}

	@Override
	protected void onResume() {
		super.onResume();


		// Only runs when a profile bitmap is already held in Constants; it is scaled to 80x80
		// pixels for the existing-user header image.
		if(null!=Constants.sProfileImageBitmap){
			String filePath = Constants.sProfileFilePath.toString();
			Bitmap photo = BitmapFactory.decodeFile(filePath);
			Bitmap scaledProfileBitmap = Bitmap.createScaledBitmap(Constants.sProfileImageBitmap, 80, 80, true);
			MeActivityForExistingUser.mProfileImageView.setImageBitmap(scaledProfileBitmap);

		}

		String name = INetBookingPreferences.getPreferences(MeAnimatedActivity.this, "profile_name");
		// The stored name is copied into the header on every resume, guarded because the header
		// view may not exist yet.
		if(MeActivityForExistingUser.mProfileNameTextView!=null)MeActivityForExistingUser.mProfileNameTextView.setText(name);
		// Paired with unregisterReceiver in onPause, so each resume registers the receiver once.
		registerReceiver(mHandleMessageReceiver,new IntentFilter("com.zalsania.DISPLAY_MESSAGE"));
		sendPromotionsNotifications();
		sendGamessNotifications();
	}
	@Override
	protected void onPause() {
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
		// any exception here is logged and the pause still completes.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onPause();
	}

	/**
	 * Deserializes the list stored under "promotions_push_list". If it holds at least one entry,
	 * the first entry's title and count go to CommonUtilities.displayMessage, with the fixed label
	 * "promotion notification" as the second argument. A null or empty list does nothing, and any
	 * failure to deserialize is printed and ignored.
	 */
	private void sendPromotionsNotifications() {
		ArrayList<PushNotificationResponse> mPromotionsPushNotification=new ArrayList<PushNotificationResponse>();

		try {
			mPromotionsPushNotification = (ArrayList<PushNotificationResponse>) ObjectSerializer.deserialize(INetBookingPreferences.getPreferences(MeAnimatedActivity.this, "promotions_push_list"));
			if(mPromotionsPushNotification!=null && mPromotionsPushNotification.size()>0){

				String newMessage = mPromotionsPushNotification.get(0).getPromotionsTitle();
				String recordsCount = "promotion notification" ;
				String recordsTitle="";
				for(int i=0;i<mPromotionsPushNotification.size();i++){
					recordsTitle=mPromotionsPushNotification.get(0).getPromotionsCount();	
				}
				CommonUtilities.displayMessage(MeAnimatedActivity.this, recordsCount, newMessage, recordsTitle);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same flow as the promotions method, but it reads "games_push_list" and passes the first
	 * entry's game title and count with the label "game notification".
	 */
	private void sendGamessNotifications() {
		ArrayList<PushNotificationResponse> mGamesPushNotification=new ArrayList<PushNotificationResponse>();

		try {
			mGamesPushNotification = (ArrayList<PushNotificationResponse>) ObjectSerializer.deserialize(INetBookingPreferences.getPreferences(MeAnimatedActivity.this, "games_push_list"));
			if(mGamesPushNotification!=null && mGamesPushNotification.size()>0){

				String newMessage = mGamesPushNotification.get(0).getGamesTitle();
				String recordsCount = "game notification" ;
				String recordsTitle=mGamesPushNotification.get(0).getGamesCount();

				CommonUtilities.displayMessage(MeAnimatedActivity.this, recordsCount, newMessage, recordsTitle);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		// Camera result: the photo was written to Constants.sProfileFilePath.
		// getCameraPhotoOrientation rotates it and stores it in Constants.sProfileImageBitmap, and
		// both profile image views then show that shared bitmap.
		if (requestCode == PersonalInfoActivity.CAMERA_INTENT && resultCode == RESULT_OK)
		{
			try {

				String filPath = Constants.sProfileFilePath.toString();
				Bitmap photo = BitmapFactory.decodeFile(filPath);
				photo = getCameraPhotoOrientation(filPath,photo);

				PersonalInfoActivity.mProfilePictureImageView.setImageBitmap(Constants.sProfileImageBitmap);
				MeActivityForExistingUser.mProfileImageView.setImageBitmap(Constants.sProfileImageBitmap);

			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(resultCode==RESULT_CANCELED){
			System.out.println("Picture was not taken");
		}


		// Gallery result: the returned Uri is resolved to a file path through the MediaStore DATA
		// column, and the decoded file replaces the shared profile bitmap.
		if (requestCode == PersonalInfoActivity.GALLARY_INTENT && resultCode == RESULT_OK)
		{
			try {

				Uri selectedImage = data.getData();

				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				String picturePath;
				try {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					picturePath = cursor.getString(columnIndex);
					System.out.println("IMAAGE PATH::::::::"+picturePath);
				} finally {
					cursor.close();
				}

				Bitmap photo = BitmapFactory.decodeFile(picturePath);
				Constants.sProfileImageBitmap = null;
				Constants.sProfileImageBitmap = photo;

				PersonalInfoActivity.mProfilePictureImageView.setImageBitmap(Constants.sProfileImageBitmap);
				MeActivityForExistingUser.mProfileImageView.setImageBitmap(Constants.sProfileImageBitmap);

			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(resultCode==RESULT_CANCELED){
			System.out.println("Picture was not taken");
		}
	}

	/**
	 * Reads the file's EXIF orientation and rotates by 90 degrees only for value 6, the EXIF code
	 * for a clockwise quarter turn; for example, a 640x480 bitmap tagged 6 comes back 480x640. Any
	 * other value uses the identity matrix. The result always replaces
	 * Constants.sProfileImageBitmap, so if reading EXIF or building the bitmap throws, both the
	 * stored and the returned bitmap are null.
	 */
	public static Bitmap getCameraPhotoOrientation(String imagePath, Bitmap imgBitmap){

		Bitmap rotatedBitmap=null;		
		int rotate = 0;
		Matrix m=new Matrix();
		try {

			File imageFile = new File(imagePath);
			ExifInterface exif = new ExifInterface(
					imageFile.getAbsolutePath());

			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			Log.i("RotateImage", "Exif orientation: " + orientation);
			Log.i("RotateImage", "Rotate value: " + rotate);

			// Only the 90 degree EXIF orientation is corrected
			if(orientation==6)
			{
				m.postRotate(90);
			}
			else{
				m.postRotate(0);
			}

			// Getting width & height of the given image.
			int w = imgBitmap.getWidth();
			int h = imgBitmap.getHeight();

			// Rotating Bitmap
			rotatedBitmap = Bitmap.createBitmap(imgBitmap, 0, 0, w, h, m, true);


		} catch (Exception e) {
			e.printStackTrace();
		}
		Constants.sProfileImageBitmap = null;
		Constants.sProfileImageBitmap = rotatedBitmap;
		return rotatedBitmap;
	}

	/**
	 * Starts the intent under a new generated id, pushes that id and adds the child's decor view
	 * as the last child of mAnimator. The first child appears without animation; each later one
	 * slides in from the right while the previous one slides out to the left.
	 */
	public void startChildActivity(String Id, Intent intent) {
		System.out.println("starting " + intent);
		String id = "id" + mSerial++;
		mIdList.push(id);
		mIntents.put(id, intent);
		System.out.println("adding " + intent);
		Window window = mActivityManager.startActivity(id, intent);
		final View view = window.getDecorView();

		int size = mIdList.size();
		mAnimator.setInAnimation(size > 1 ? getAnimation(intent, true, true) : null);
		mAnimator.setOutAnimation(size > 1 ? getAnimation(intent, true, false) : null);

		mAnimator.addView(view);
		// Views are added in push order, so index size-1 is the child just started.
		mAnimator.setDisplayedChild(mIdList.size() - 1);
	}
	
	/**
	 * Pops the top child and slides back to the one below; BackAnimationListener destroys the
	 * popped child when the slide ends. The stack must not be empty, because Stack.pop throws
	 * EmptyStackException.
	 */
	public void finishChildActivity(Intent intentnew)
	{
		String name = INetBookingPreferences.getPreferences(MeAnimatedActivity.this, "profile_name");
		MeActivityForExistingUser.mProfileNameTextView.setText(name);

		int size = mIdList.size();
		final String id = mIdList.pop();
		Intent intent = mIntents.get(id);
		// Intent.toString() includes the target component's class name, so the contains checks
		// below match the activity by class.
		String activityName = intent.toString();

		if (size > 1) {
			try {
				System.gc();
			} catch (Exception ee) {
			}

			// ConfirmFeedBack goes back two levels. With stack id0,id1,id2 and id2 popped, child 0
			// is shown and id1 is popped too; if id1 is a FeedbackActivity, it is destroyed and
			// its view removed at once.
			if (activityName.contains("ConfirmFeedBack")) {
				mAnimator.setInAnimation(getAnimation(intent, false, true));
				Animation animation = getAnimation(intent, false, false);
				animation.setAnimationListener(new BackAnimationListener(id));
				mAnimator.setOutAnimation(animation);
				mAnimator.setDisplayedChild(mIdList.size() - 2);
				mAnimator.invalidate();
				String id1 = mIdList.pop();
				Intent intent1 = mIntents.get(id1);
				if (intent1.toString().contains("FeedbackActivity")) {
					mIntents.remove(id1);
					Window window1 = mActivityManager.destroyActivity(id1, true);
					View view1 = window1.getDecorView();
					mAnimator.removeView(view1);
				}
			} else if (activityName.contains("MeActivityForExistingUser")) {
				// Leaving the existing-user screen closes the whole group instead of showing a
				// lower child.
				finish();
			} else {
				mAnimator.setInAnimation(getAnimation(intent, false, true));
				Animation animation = getAnimation(intent, false, false);
				animation.setAnimationListener(new BackAnimationListener(id));
				mAnimator.setOutAnimation(animation);
				// After the pop the stack is one shorter, but the popped view is still in
				// mAnimator, so size-1 is the view below; e.g. stack id0,id1,id2 popped to two ids
				// shows child 1.
				mAnimator.setDisplayedChild(mIdList.size() - 1);
				mAnimator.invalidate();
			}

		} else {
			// With a single child there is nothing to return to, so the group itself finishes.
			finish();
		}


	}
	/**
	 * Reads the message, count and title extras of each broadcast and passes count and title to
	 * Utils.setVisiblityToPushCountText to update the tab badges.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String newMessage = intent.getExtras().getString("message");
			String recordsCount =  intent.getExtras().getString("count") ;
			String recordsTitle = intent.getExtras().getString("title") ;

			Utils.setVisiblityToPushCountText(recordsCount, recordsTitle);
			System.out.println(recordsTitle+" added"+"\n message in broadcast receive  : "+newMessage+"\n messages count : "+recordsCount);
			

			// The wake lock is taken and released straight after the badge update.
			WakeLocker.acquire(getApplicationContext());

			// Releasing wake lock
			WakeLocker.release();
		}
	};

	/**
	 * On back, refreshes the header name and hides a visible promotions or games badge when its
	 * clicked flag is set. It then pops the stack the same way finishChildActivity does. Back
	 * always returns true, so the default back handling never runs; other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result;
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{

			String name = INetBookingPreferences.getPreferences(MeAnimatedActivity.this, "profile_name");
			if(MeActivityForExistingUser.mProfileNameTextView!=null)MeActivityForExistingUser.mProfileNameTextView.setText(name);
			if(Constants.IS_PROMOTIONS_CLICKED){
				if(INetTabActivity.mPromtionsPushCountTextView!=null && INetTabActivity.mPromtionsPushCountTextView.getVisibility() == View.VISIBLE){
					INetTabActivity.mPromtionsPushCountTextView.setVisibility(View.INVISIBLE);
				}
			}
			if(Constants.IS_GAMES_CLICKED){
				if(INetTabActivity.mGamessPushCountTextView!=null && INetTabActivity.mGamessPushCountTextView.getVisibility() == View.VISIBLE){
					INetTabActivity.mGamessPushCountTextView.setVisibility(View.INVISIBLE);
				}
			}

			int size = mIdList.size();
			final String id = mIdList.pop();
			Intent intent = mIntents.get(id);
			String activityName = intent.toString();

			if (size > 1) 
			{
				try
				{ 
					System.gc();

				}catch(Exception e){}

				if(activityName.contains("ConfirmFeedBack")){
					mAnimator.setInAnimation(getAnimation(intent, false, true));
					Animation animation = getAnimation(intent, false, false);
					animation.setAnimationListener(new BackAnimationListener(id));
					mAnimator.setOutAnimation(animation);
					mAnimator.setDisplayedChild(mIdList.size() - 2);
					mAnimator.invalidate();
					String id1 = mIdList.pop();
					Intent intent1 = mIntents.get(id1);
					if(intent1.toString().contains("FeedbackActivity")){
						mIntents.remove(id1);
						Window window1 = mActivityManager.destroyActivity(id1, true);
						View view1 = window1.getDecorView();
						mAnimator.removeView(view1);
					}
					result = true;
				}
				else if(activityName.contains("MeActivityForExistingUser")){
					finish();
					result = true;
				}
				else{
					mAnimator.setInAnimation(getAnimation(intent, false, true));
					Animation animation = getAnimation(intent, false, false);
					animation.setAnimationListener(new BackAnimationListener(id));
					mAnimator.setOutAnimation(animation);
					mAnimator.setDisplayedChild(mIdList.size() - 1);
					mAnimator.invalidate();
					result = true;
				}
			}
			else
			{
				finish();
				result = true;
			}
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Builds a horizontal slide measured in the view's own width, with the vertical offset fixed
	 * at 0. Forward-in moves from 1.0 to 0 (enters from the right) and forward-out from 0 to -1.0.
	 * Backward-in moves from -1.0 to 0 and backward-out from 0 to 1.0.
	 */
	protected Animation getAnimation(Intent intent, boolean forward,boolean in) {
		Animation animation;
		if (forward) {
			if (in) {
				animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
						1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.ABSOLUTE, 0.0f,
						Animation.ABSOLUTE, 0.0f);
			} else {
				animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
						0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.ABSOLUTE, 0.0f,
						Animation.ABSOLUTE, 0.0f);
			}
		} else {
			if (in) {
				animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
						-1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.ABSOLUTE, 0.0f,
						Animation.ABSOLUTE, 0.0f);
			} else {
				animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
						0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.ABSOLUTE, 0.0f,
						Animation.ABSOLUTE, 0.0f);
			}
		}
		animation.setDuration(mLongAnimTime);
		return animation;
	}

	/**
	 * Tears down one popped child only after its out-slide ends, so the view stays on screen while
	 * it animates.
	 */
	class BackAnimationListener implements Animation.AnimationListener
	{
		String mId;
		public BackAnimationListener(String id) { mId = id; }
		public void onAnimationStart(Animation animation) {}
		public void onAnimationRepeat(Animation animation) {}
		public void onAnimationEnd(Animation animation) {
			// Records the class name of the child being destroyed, then drops its intent, destroys
			// its activity and removes its decor view from mAnimator.
			strClassName = mIntents.get(mId).getComponent().getClassName();
			mIntents.remove(mId);
			Window window = mActivityManager.destroyActivity(mId, true);
			final View view = window.getDecorView();
			mAnimator.removeView(view);
		}
	}
}
