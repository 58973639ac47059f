package com.zalsania.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.AnimatedActivity2;
import com.zalsania.GCMIntentService;
import com.zalsania.INetTabActivity;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.helper.ObjectSerializer;
import com.zalsania.helper.ReceiverManager;
import com.zalsania.imagedownload.utils.ListImageLoader;
import com.zalsania.storingresponse.PromotionsListData;
import com.zalsania.storingresponse.PushNotificationResponse;
import com.zalsania.utils.ApplicationUrls;
import com.zalsania.utils.Utils;
import com.zalsania.webservices.ResponseFromServer;
import com.galroRex.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionsActivity extends Activity {

	AnimatedActivity2 animatedActivity;

	TextView mHeaderTitleTextView;

	Button mHeaderBackButton;

	JSONObject jsonObject;

	JSONArray jsonArray;

	JSONObject jsObject;

	ResponseFromServer jSONParseFromServer;

	LinearLayout mPromotionsListLayout;

	LinearLayout mOldGamesLayout;

	PromotionsListData mPromotionsListData;

	ArrayList<PromotionsListData> mPromotionsArrayList;

	ProgressBar mListItemProgressBar;

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_activity);

		// This screen must run inside an AnimatedActivity2 parent, or this cast throws; the parent
		// is later used to start the details screen and to host the progress dialog.
		animatedActivity = (AnimatedActivity2) this.getParent();

		initUi();

		Utils.mPromotionsContext = PromotionsActivity.this;

		mPromotionsArrayList = new ArrayList<PromotionsListData>();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();

		// Register receiver for new promotions.
		ReceiverManager receiverManager = new ReceiverManager(
				PromotionsActivity.this);
		// onResume runs every time the screen returns to the front, so the check stops the same
		// receiver from being registered again.
		if (!receiverManager.isReceiverRegistered(promotionsReceiver)) {
			receiverManager.registerReceiver(promotionsReceiver, new IntentFilter(
					"com.zalsania.NEWPROMOTIONS"));
		}

		/**
		 * Fetch all Promotions data from server.
		 */
		try {
			// executeOnExecutor exists only from API 11 (hence @SuppressLint("NewApi")). The
			// thread pool lets this fetch run alongside other tasks instead of queueing behind
			// them.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				new LoadPromotionsData().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
			} else {
				
				new LoadPromotionsData().execute(new String[] {});
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The receiver stays registered while the details screen covers this one, so that its
		// broadcast reaches the list; it goes with the screen.
		new ReceiverManager(PromotionsActivity.this).unregisterReceiver(promotionsReceiver);
		super.onDestroy();
	}

	private void initUi() {
		mPromotionsListLayout = (LinearLayout) findViewById(R.id.latest_games_list_parentlayout);

		mOldGamesLayout = (LinearLayout) findViewById(R.id.old_games_layout);
		mOldGamesLayout.setVisibility(View.GONE);

		mHeaderTitleTextView = (TextView) findViewById(R.id.header_title);
		mHeaderTitleTextView.setText("PROMOTIONS");
		mHeaderTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf"));

		mHeaderBackButton = (Button) findViewById(R.id.header_back_button);
		mHeaderBackButton.setVisibility(View.INVISIBLE);
		mHeaderBackButton.setEnabled(false);
	}
	
	/**
	 * Receiver for the new promotions broadcast, sent when the details screen closes: it fetches
	 * the list again.
	 */
	BroadcastReceiver promotionsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Context mPromotionsBadgeContext = Utils.mPromotionsBadgeContext;
			new LoadAgainPromotionsData().execute();
		}
	};

	private void inflatePromotionsLayout() {
		// Old rows are removed first so that each fetch replaces the list instead of appending
		// duplicates.
		mPromotionsListLayout.removeAllViews();

		for (int i = 0; i < mPromotionsArrayList.size(); i++) {

			LayoutInflater langListInflate = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View tempView = new View(PromotionsActivity.this);

			final View mainView = langListInflate.inflate(
					getResources().getLayout(R.layout.gamelist_item), null);

			mListItemProgressBar = (ProgressBar) mainView
					.findViewById(R.id.list_itm_progressBar);
			final TextView newsDetials = (TextView) mainView
					.findViewById(R.id.item_name);
			final RelativeLayout childLayout = (RelativeLayout) mainView
					.findViewById(R.id.game_list_items_layout);
			// The row's position is kept as its tag so the click handler can index
			// mPromotionsArrayList. This holds only because the list is replaced and the layout
			// rebuilt together on each fetch.
			childLayout.setTag(i);
			final ImageView promotionsImageView = (ImageView) mainView
					.findViewById(R.id.gameslist_imagebox);

			/*
			 * If an icon url is set, the image loader is used, else the
			 * default logo is shown.
			 */
			String imageUrl = mPromotionsArrayList.get(i).getIcon();
			String test = mPromotionsArrayList.get(i).getNewsid();
			/**
			 * if image url is not available or replace the image url with na
			 * image.
			 */
			if (imageUrl.equalsIgnoreCase("0") || imageUrl.equalsIgnoreCase("")
					|| imageUrl.equalsIgnoreCase("null")) {
				Bitmap bit = BitmapFactory.decodeResource(getResources(),
						R.drawable.loginlogo);
				// The fallback logo is scaled to 150 x 150 pixels, and the progress bar is hidden
				// because nothing will load.
				Bitmap bitmap = Bitmap.createScaledBitmap(bit, 150, 150, true);
				promotionsImageView.setImageBitmap(bitmap);
				mListItemProgressBar.setVisibility(View.GONE);
			} else {
				int loader = R.drawable.loginlogo;
				ListImageLoader imageLoader = new ListImageLoader(this);
				imageLoader.DisplayImage(imageUrl, loader, promotionsImageView,
						mListItemProgressBar);
			}

			// Listen for items click listener.
			childLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String tag = v.getTag().toString();
					System.out.println("booking list tag :: " + tag);

					/**
					 * Contains the list items number for further process.
					 */
					int tagInt = Integer.parseInt(tag);
					// Details reach PromotionsDetailsScreen through preferences, not intent
					// extras. These keys must match the ones it reads, and they must be saved
					// before the screen is started.
					INetBookingPreferences.savePreferences(PromotionsActivity.this, "image_url",
							mPromotionsArrayList.get(tagInt).getImageUrl());
					
					// The title comes from the row's TextView, which was filled with getNewsTitle
					// below.
					String bookingNameString = newsDetials.getText().toString();
					INetBookingPreferences.savePreferences(
							PromotionsActivity.this, "promotions_title",
							bookingNameString);
					INetBookingPreferences.savePreferences(
							PromotionsActivity.this, "promotions_desc",
							mPromotionsArrayList.get(tagInt).getNewsdetails());
					INetBookingPreferences.savePreferences(
							PromotionsActivity.this, "promotions_addedtime",
							mPromotionsArrayList.get(tagInt).getAddedtime());
					INetBookingPreferences.savePreferences(
							PromotionsActivity.this, "promotions_item_pos",
							tag);

					Intent personalInfoIntent = new Intent(
							PromotionsActivity.this,
							PromotionsDetailsScreen.class);

					// Started as a child of the hosting group, inside the Promotions tab.
					animatedActivity.startChildActivity("promotions", personalInfoIntent);
				}
			});
			newsDetials.setText(mPromotionsArrayList.get(i).getNewsTitle());
			mPromotionsListLayout.addView(mainView);
		}
	}

	/**
	 * 
	 * This class is used to fetch promotions data from server.
	 * 
	 */
	private class LoadPromotionsData extends AsyncTask<String, Void, Void> {

		int length = 0;
		// Each fetch has its own dialog and response, so fetches that overlap (the screen resumed
		// again, or a reload) neither hide each other's dialog nor reset each other's response.
		ProgressDialog progressDialog;
		JSONObject jsonObject;
		JSONArray jsonArray;
		JSONObject jsObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is built on the parent's context because this screen is embedded in it.
			// It is not cancelable, so it stays until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(PromotionsActivity.this.getParent());
			progressDialog.setCancelable(false);
			progressDialog.show();

			// These fields are this task's own; each task resets them before using them.
			jsonObject = new JSONObject();
			jSONParseFromServer = new ResponseFromServer();
			jsonArray = new JSONArray();
			jsObject = new JSONObject();
		}

		@Override
		protected Void doInBackground(String... params) {

			jsonObject = ResponseFromServer
					.getJSONFromUrl(ApplicationUrls.PROMOTIONSURL);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Dismiss is guarded because the dialog's window may already be gone when the fetch
			// finishes.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			try {
				// A failed request or a missing "news" key throws here. The exception is caught
				// below and the current list is kept.
				jsonArray = jsonObject.getJSONArray("news");
				length = jsonArray.length();

				// An empty "news" array leaves the previous list and rows untouched.
				if (length != 0) {
					// The promotions are read into a new list, which replaces mPromotionsArrayList
					// only once all are read.
					ArrayList<PromotionsListData> promotions = new ArrayList<PromotionsListData>();

					// looping through All
					for (int i = 0; i < jsonArray.length(); i++) {

						jsObject = jsonArray.getJSONObject(i);

						mPromotionsListData = new PromotionsListData();

						// getString throws JSONException for a missing key, which stops the loop.
						// Example: if the third item lacks "icon", inflatePromotionsLayout is not
						// called, and the old list and its rows stay.
						mPromotionsListData.setNewsid(jsObject
								.getString("newsid"));
						mPromotionsListData.setNewsdetails(jsObject
								.getString("newsdetails"));
						mPromotionsListData.setNewsTitle(jsObject
								.getString("promotitle"));
						mPromotionsListData.setAddedtime(jsObject
								.getString("addedtime"));
						mPromotionsListData.setIs_active(jsObject
								.getString("is_active"));
						mPromotionsListData.setImageUrl(jsObject
								.getString("image"));
						mPromotionsListData.setIcon(jsObject.getString("icon"));

						promotions.add(mPromotionsListData);
					}
					mPromotionsArrayList = promotions;

					inflatePromotionsLayout();
					
					// Runs only while Utils.mPromotionsBadgeContext is null, which is the case
					// until PromotionsDetailsScreen's onCreate sets it. Once that field is set,
					// fetches no longer reset the count, push list, badge or notifications.
					if (Utils.mPromotionsBadgeContext == null) {
						INetBookingPreferences.savePreferences(
								PromotionsActivity.this, "promotions_count", "");

						ArrayList<PushNotificationResponse> mPromotionsPushList = new ArrayList<PushNotificationResponse>();

						try {
							// The stored push list is emptied and written back, so the preference
							// ends up holding an empty list rather than being removed.
							mPromotionsPushList = (ArrayList<PushNotificationResponse>) ObjectSerializer
									.deserialize(INetBookingPreferences
											.getPreferences(
													PromotionsActivity.this,
													"promotions_push_list"));
							
							if (mPromotionsPushList != null) {
								mPromotionsPushList.clear();
								INetBookingPreferences.savePreferences(
										PromotionsActivity.this,
										"promotions_push_list", ObjectSerializer
												.serialize(mPromotionsPushList));
							}

							// UI push count views.
							if (INetTabActivity.mPromtionsPushCountTextView != null
									&& INetTabActivity.mPromtionsPushCountTextView
											.getVisibility() == View.VISIBLE) {
								INetTabActivity.mPromtionsPushCountTextView
										.setVisibility(View.INVISIBLE);
							}

							/**
							 * Clear all notifications from notification manager.
							 */
							if (GCMIntentService.notificationManager != null) {
								// Only notification ids 0 and 1 are cancelled; notifications
								// posted under any other id stay.
								GCMIntentService.notificationManager.cancel(0);
								GCMIntentService.notificationManager.cancel(1);
							}

						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * This class is used to fetch promotions data from server again, without
	 * a progress dialog.
	 * 
	 */
	private class LoadAgainPromotionsData extends
			AsyncTask<String, Void, Void> {

		int length = 0;
		JSONObject jsonObject;
		JSONArray jsonArray;
		JSONObject jsObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			jsonObject = new JSONObject();
			jSONParseFromServer = new ResponseFromServer();
			jsonArray = new JSONArray();
			jsObject = new JSONObject();
		}

		@Override
		protected Void doInBackground(String... params) {

			jsonObject = ResponseFromServer
					.getJSONFromUrl(ApplicationUrls.PROMOTIONSURL);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				jsonArray = jsonObject.getJSONArray("news");
				length = jsonArray.length();

				if (length != 0) {
					ArrayList<PromotionsListData> promotions = new ArrayList<PromotionsListData>();

					// looping through All
					for (int i = 0; i < jsonArray.length(); i++) {

						jsObject = jsonArray.getJSONObject(i);

						mPromotionsListData = new PromotionsListData();

						mPromotionsListData.setNewsid(jsObject
								.getString("newsid"));
						mPromotionsListData.setNewsdetails(jsObject
								.getString("newsdetails"));
						mPromotionsListData.setNewsTitle(jsObject
								.getString("promotitle"));
						mPromotionsListData.setAddedtime(jsObject
								.getString("addedtime"));
						mPromotionsListData.setIs_active(jsObject
								.getString("is_active"));
						mPromotionsListData.setImageUrl(jsObject
								.getString("image"));
						mPromotionsListData.setIcon(jsObject.getString("icon"));

						promotions.add(mPromotionsListData);
					}
					mPromotionsArrayList = promotions;
					inflatePromotionsLayout();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
