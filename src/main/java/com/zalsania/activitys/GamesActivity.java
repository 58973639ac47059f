/*
 * Shows a list of games fetched from the games URL. Each onResume starts LoadGamesData, whose
 * onPostExecute parses the "games" array into GameListData items, replaces mGameArrayList and
 * rebuilds the rows through inflateGameListItem. The first five items go into the latest layout
 * and the rest into the alphabetic layout inside mOldGamesLayout, which becomes visible only when
 * there are more than five. Tapping a row saves that game's fields to preferences and opens
 * GamesDetailsScreen through the parent AnimatedActivity2. A broadcast receiver registered in
 * onResume runs LoadGamesDataAgain, which repeats the fetch and rebuild but skips the notification
 * clearing that LoadGamesData does when Utils.mGameBadgeContext is null.
 */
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zalsania.storingresponse.GameListData;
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

public class GamesActivity extends Activity {

	Button mHeaderBackButton;

	LinearLayout mLatestGamesListLayout, mAlphabeticGamesListLayout,
			mOldGamesLayout;

	ArrayList<GameListData> mGameArrayList;

	GameListData mGameListData;

	/**
	 * Each task declares its own fields with these three names, so the task code reads and writes
	 * the task's fields, not these.
	 */
	JSONObject jsonObject = new JSONObject();
	JSONArray jsonArray = new JSONArray();
	JSONObject jsObject = new JSONObject();

	ResponseFromServer jSONParseFromServer = new ResponseFromServer();

	AnimatedActivity2 animatedActivity;

	ProgressBar mListItemProgressBar;
	/**
	 * Each task has its own dialog field with this name, so the task's dialog is the one shown and
	 * dismissed.
	 */
	ProgressDialog progressDialog;

	TextView mHeaderTitleTextView;

	/**
	 * Tracks registration, so onResume can skip registering again, since onPause leaves the
	 * receiver in place.
	 */
	ReceiverManager receiverManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);

		animatedActivity = (AnimatedActivity2) getParent();

		initUi();

		// Starts empty; only a fetch that returns at least one game replaces it.
		mGameArrayList = new ArrayList<GameListData>();

		receiverManager = new ReceiverManager(this);

	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();

		
		try {
			// From Honeycomb on, execute() runs tasks one at a time on a shared thread; the thread
			// pool lets this fetch run alongside other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new LoadGamesData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new LoadGamesData().execute("");
			}
		} catch (Exception e) {
		}
	

		// set the tab host activity context for updating push notification
		Utils.mGamesContext=GamesActivity.this;

		// Only the first resume after creation registers; later resumes find the receiver already
		// registered.
		if (!receiverManager
				.isReceiverRegistered(gamesReceiver)) {
			receiverManager
					.registerReceiver(
							gamesReceiver,
							new IntentFilter("com.zalsania.NEWGAMES"));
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
		receiverManager.unregisterReceiver(gamesReceiver);
		super.onDestroy();
	}

	private void initUi() {
		mLatestGamesListLayout = (LinearLayout) findViewById(R.id.latest_games_list_parentlayout);
		mAlphabeticGamesListLayout = (LinearLayout) findViewById(R.id.alphabatic_order_games_list_parent);
		mOldGamesLayout = (LinearLayout) findViewById(R.id.old_games_layout);
		// Hidden until the second loop in inflateGameListItem finds a sixth game.
		mOldGamesLayout.setVisibility(View.GONE);

		mHeaderTitleTextView = (TextView) findViewById(R.id.header_title);
		mHeaderTitleTextView.setText("GAMES");

		mHeaderBackButton = (Button) findViewById(R.id.header_back_button);
		mHeaderBackButton.setVisibility(View.INVISIBLE);
		// The back button is hidden and disabled, so the header offers no way back from this list.
		mHeaderBackButton.setEnabled(false);
	}

	private void inflateGameListItem() {

		// remove all the views from latest games and alphabetic games
		mLatestGamesListLayout.removeAllViews();
		mAlphabeticGamesListLayout.removeAllViews();

		int i = 0;

		// At most five rows go to the latest layout. With 3 games, 3 rows are added and the second
		// loop does not run; with 8 games, indices 0 to 4 go here and 5 to 7 go to the alphabetic
		// layout.
		for (i = 0; (i < mGameArrayList.size()) && (i < 5); i++) {
			LayoutInflater langListInflate = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			View itemView = new View(this);
			itemView = langListInflate.inflate(
					getResources().getLayout(R.layout.gamelist_item), null);
			// The field is overwritten for each row, but each row's bar is passed to its image
			// loader call, so earlier rows keep their own bar.
			mListItemProgressBar = (ProgressBar) itemView
					.findViewById(R.id.list_itm_progressBar);
			final TextView gameNameTextView = (TextView) itemView
					.findViewById(R.id.item_name);

			// the image
			final ImageView gameImage = (ImageView) itemView
					.findViewById(R.id.gameslist_imagebox);
			final String imageUrl = mGameArrayList.get(i).getGameIcon();
			final String gameID = mGameArrayList.get(i).getGameid();
			final String game_name = mGameArrayList.get(i).getGamename();

			// In this loop only "0" selects the bundled logo, scaled to 150 by 150, and hides the
			// spinner; any other value is loaded by URL with the logo as the stub image.
			if (imageUrl.equalsIgnoreCase("0")) {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.loginlogo);
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, 150, 150,
						true);
				gameImage.setImageBitmap(scaledBitmap);
				mListItemProgressBar.setVisibility(View.GONE);
			} else {

				final int stub_id = R.drawable.loginlogo;

				// A new loader is made for each row.
				ListImageLoader imageLoader = new ListImageLoader(this);
				imageLoader.DisplayImage(imageUrl, stub_id, gameImage,
						mListItemProgressBar);
			}

			// assigning the event

			RelativeLayout itemTextLayout = (RelativeLayout) itemView
					.findViewById(R.id.items_parent_layout);
			// The tag holds the list index. The click handler looks the game up in mGameArrayList
			// at click time; the list and the rows are replaced together on each fetch, so the
			// index matches the rows on screen.
			itemTextLayout.setTag(i);
			itemTextLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String tag_id = v.getTag().toString();
					System.out.println("booking list tag :: " + tag_id);
					int ti = Integer.parseInt(tag_id);

					String game_detail_icon = mGameArrayList.get(
							Integer.valueOf(tag_id)).getGamepic();
					String game_categorya = mGameArrayList.get(
							Integer.valueOf(tag_id)).getGamecategory();
					String game_type = mGameArrayList.get(
							Integer.valueOf(tag_id)).getType();
					String game_avialable = mGameArrayList.get(
							Integer.valueOf(tag_id)).getAvailablefrom();
					String game_details = mGameArrayList.get(
							Integer.valueOf(tag_id)).getDetails();
					// The tapped game's fields are passed through preferences under these keys;
					// the intent below carries no extras.
					INetBookingPreferences.savePreferences(GamesActivity.this,
							"gamepic", game_detail_icon);

					// The title comes from the row's text view, which was set from getGamename.
					String gameNameString = gameNameTextView.getText()
							.toString();
					INetBookingPreferences.savePreferences(GamesActivity.this,
							"game_title", gameNameString);
					// The index is stored as a string, such as "2" for the third row.
					INetBookingPreferences.savePreferences(GamesActivity.this,
							"game_item_pos", tag_id);

					INetBookingPreferences.savePreferences(GamesActivity.this,
							"game_category_pos", game_categorya);
					INetBookingPreferences.savePreferences(GamesActivity.this,
							"game_type_pos", game_type);
					INetBookingPreferences
							.savePreferences(GamesActivity.this,
									"game_avialable_from", game_avialable);
					INetBookingPreferences.savePreferences(GamesActivity.this,
							"game_details", game_details);

					Intent personalInfoIntent = new Intent(GamesActivity.this,
							GamesDetailsScreen.class);
					// The details screen opens as a child of the parent group under the id
					// "games".
					animatedActivity.startChildActivity("games",
							personalInfoIntent);
				}
			});

			gameNameTextView.setText(mGameArrayList.get(i).getGamename());

			mLatestGamesListLayout.addView(itemView);

		}// end of for loop

		// Runs only when there are more than five games; each pass makes the old games section
		// visible.
		for (i = 5; (i < mGameArrayList.size()); i++) {
			mOldGamesLayout.setVisibility(View.VISIBLE);
			LayoutInflater langListInflate = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			View itemView = new View(this);
			itemView = langListInflate.inflate(
					getResources().getLayout(R.layout.gamelist_item), null);
			mListItemProgressBar = (ProgressBar) itemView
					.findViewById(R.id.list_itm_progressBar);
			// Rows here hide their spinner before the loader receives it.
			mListItemProgressBar.setVisibility(View.GONE);
			final TextView gameName = (TextView) itemView
					.findViewById(R.id.item_name);

			// the image
			final ImageView gameImage = (ImageView) itemView
					.findViewById(R.id.gameslist_imagebox);
			final String imageUrl = mGameArrayList.get(i).getGameIcon();
			final String gameID = mGameArrayList.get(i).getGameid();

			// Here "0", "" and "null" all select default_list_img, a different drawable from the
			// one the first loop uses.
			if (imageUrl.equalsIgnoreCase("0") || imageUrl.equalsIgnoreCase("")
					|| imageUrl.equalsIgnoreCase("null")) {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_list_img);
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, 150, 150,
						true);
				gameImage.setImageBitmap(scaledBitmap);
				mListItemProgressBar.setVisibility(View.GONE);
			} else {

				final int stub_id = R.drawable.loginlogo;

				ListImageLoader imageLoader = new ListImageLoader(this);
				imageLoader.DisplayImage(imageUrl, stub_id, gameImage,
						mListItemProgressBar);
			}

			// assigning the event

			RelativeLayout itemTextLayout = (RelativeLayout) itemView
					.findViewById(R.id.items_parent_layout);
			// Same tag scheme; an index of 5 or more still indexes the full list.
			itemTextLayout.setTag(i);
			itemTextLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String tag_id = v.getTag().toString();
					System.out.println("booking list tag :: " + tag_id);
					int ti = Integer.parseInt(tag_id);
					String game_detail_icon = mGameArrayList.get(
							Integer.valueOf(tag_id)).getGamepic();
					String game_categorya = mGameArrayList.get(
							Integer.valueOf(tag_id)).getGamecategory();
					String game_type = mGameArrayList.get(
							Integer.valueOf(tag_id)).getType();
					String game_avialable = mGameArrayList.get(
							Integer.valueOf(tag_id)).getAvailablefrom();
					String game_details = mGameArrayList.get(
							Integer.valueOf(tag_id)).getDetails();
					INetBookingPreferences.savePreferences(GamesActivity.this,
							"gamepic", game_detail_icon);

					String gameNameString = gameName.getText().toString();
					INetBookingPreferences.savePreferences(GamesActivity.this,
							"game_title", gameNameString);
					INetBookingPreferences.savePreferences(GamesActivity.this,
							"game_item_pos", tag_id);

					INetBookingPreferences.savePreferences(GamesActivity.this,
							"game_category_pos", game_categorya);
					INetBookingPreferences.savePreferences(GamesActivity.this,
							"game_type_pos", game_type);
					INetBookingPreferences
							.savePreferences(GamesActivity.this,
									"game_avialable_from", game_avialable);
					INetBookingPreferences.savePreferences(GamesActivity.this,
							"game_details", game_details);

					Intent personalInfoIntent = new Intent(GamesActivity.this,
							GamesDetailsScreen.class);
					animatedActivity.startChildActivity("games",
							personalInfoIntent);
				}
			});

			gameName.setText(mGameArrayList.get(i).getGamename());

			mAlphabeticGamesListLayout.addView(itemView);

		}// end of for loop

	}

	class LoadGamesData extends AsyncTask<String, Void, Void> {

		int length = 0;
		// Each fetch has its own dialog and response, so a fetch started by a second resume
		// neither hides the first one's dialog nor reads its response.
		ProgressDialog progressDialog;
		JSONObject jsonObject;
		JSONArray jsonArray;
		JSONObject jsObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog uses the parent's context, has no message and cannot be cancelled.
			progressDialog = new ProgressDialog(getParent());
			progressDialog.setCancelable(false);
			progressDialog.show();
		};

		@Override
		protected Void doInBackground(String... param) {
			// The result goes into this task's jsonObject field, which onPostExecute reads.
			jsonObject = ResponseFromServer
					.getJSONFromUrl(ApplicationUrls.GAMESURL);

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed only if it is showing; any error from dismiss is printed and does not stop
			// the parsing.
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			try {
				// A null response makes this throw. The general catch below handles it, leaving
				// the old list and rows unchanged after the dialog is gone.
				jsonArray = jsonObject.getJSONArray("games");

				length = jsonArray.length();
				// An empty array changes nothing: the old rows stay and no notification state is
				// cleared.
				if (length != 0) {
					// The games are read into a new list, which replaces mGameArrayList only once
					// all are read. A missing key makes getString throw and ends the loop, and the
					// list and its rows stay as they were.
					ArrayList<GameListData> games = new ArrayList<GameListData>();
					for (int i = 0; i < jsonArray.length(); i++) {
						jsObject = jsonArray.getJSONObject(i);

						// The activity field serves as the loop's temporary item; each pass
						// creates a new object for it.
						mGameListData = new GameListData();

						// assigning the json values to corresponding getter and
						// setter
						mGameListData.setGameid(jsObject.getString("gameid"));
						mGameListData.setGamename(jsObject.getString("gamename"));
						mGameListData.setGamecategory(jsObject.getString("gamecategory"));
						mGameListData.setAddeddate(jsObject.getString("addeddate"));
						mGameListData.setType(jsObject.getString("type"));
						mGameListData.setAvailablefrom(jsObject.getString("availablefrom"));
						mGameListData.setGamepic(jsObject.getString("gamepic"));
						mGameListData.setGameIcon(jsObject.getString("gameicon"));
						mGameListData.setDetails(jsObject.getString("gamedetails"));

						// storing all the data in array list
						games.add(mGameListData);

					}// end of for loop
					mGameArrayList = games;
					// Rebuilt only after the full list has been read and assigned, so the click
					// handlers index the new list.
					inflateGameListItem();
					
					/*
					 * this block is for clearing the unopened games count when
					 * fetching the latest games data in games screen
					 */
					
					if(Utils.mGameBadgeContext==null){
						
					// clear the game push notification count
					 INetBookingPreferences.savePreferences(GamesActivity.this,
								"games_count", "");
					 
					 ArrayList<PushNotificationResponse>
					  mGameNotificationlist=new ArrayList<PushNotificationResponse>();
					 
					 try {
							// The stored list is cleared and written back only when it
							// deserializes to a non-empty list.
							mGameNotificationlist = (ArrayList<PushNotificationResponse>) ObjectSerializer.deserialize(INetBookingPreferences.getPreferences(GamesActivity.this,"games_push_list"));
							if(mGameNotificationlist!=null&&mGameNotificationlist.size()>0){
								mGameNotificationlist.clear();
								INetBookingPreferences.savePreferences(
										GamesActivity.this,
										"games_push_list",
										ObjectSerializer.serialize(mGameNotificationlist));
							}

								// set the push notification icon for games
								// invisible
								if (INetTabActivity.mGamessPushCountTextView != null) {

									// The tab's games badge is hidden only if it exists and is
									// currently visible.
									if (INetTabActivity.mGamessPushCountTextView
											.getVisibility() == View.VISIBLE) {
										INetTabActivity.mGamessPushCountTextView
												.setVisibility(View.INVISIBLE);
									}
								}

								// clearing the notification manager if it is not null
								if (GCMIntentService.notificationManager != null) {
									// Cancels the notifications with ids 1 and 0 when the
									// service's manager is set.
									GCMIntentService.notificationManager.cancel(1);
									GCMIntentService.notificationManager.cancel(0);
								}
							
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					 catch (Exception e) {
						e.printStackTrace();
					}
					}

				}
			}

			catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Does the same fetch, parse and rebuild as LoadGamesData, with its own dialog and fields, but
	 * never touches the counts, the stored push list or the notifications.
	 */
	public class LoadGamesDataAgain extends AsyncTask<String, Void, Void> {

		int length = 0;
		ProgressDialog progressDialog;
		JSONObject jsonObject;
		JSONArray jsonArray;
		JSONObject jsObject;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getParent());
			progressDialog.setCancelable(false);
			progressDialog.show();
		};

		@Override
		protected Void doInBackground(String... param) {
			jsonObject = ResponseFromServer
					.getJSONFromUrl(ApplicationUrls.GAMESURL);

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			try {
				// A null response or a missing "games" key throws here; the catches below print it
				// and keep the old list and rows.
				jsonArray = jsonObject.getJSONArray("games");

				length = jsonArray.length();
				if (length != 0) {
					ArrayList<GameListData> games = new ArrayList<GameListData>();
					for (int i = 0; i < jsonArray.length(); i++) {
						jsObject = jsonArray.getJSONObject(i);

						mGameListData = new GameListData();

						// assigning the json values to corresponding getter and
						// setter
						mGameListData.setGameid(jsObject.getString("gameid"));
						mGameListData.setGamename(jsObject.getString("gamename"));
						mGameListData.setGamecategory(jsObject.getString("gamecategory"));
						mGameListData.setAddeddate(jsObject.getString("addeddate"));
						mGameListData.setType(jsObject.getString("type"));
						mGameListData.setAvailablefrom(jsObject.getString("availablefrom"));
						mGameListData.setGamepic(jsObject.getString("gamepic"));
						mGameListData.setGameIcon(jsObject.getString("gameicon"));
						mGameListData.setDetails(jsObject.getString("gamedetails"));

						// storing all the data in array list
						games.add(mGameListData);

					}// end of for loop
					mGameArrayList = games;
					inflateGameListItem();

				}
			}

			catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	
	
	/**
	 * Registered for "com.zalsania.NEWGAMES" in onResume, which the details screen sends when it
	 * closes: onReceive fetches the list again.
	 */
	public BroadcastReceiver gamesReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		
			Context gameAdapterContext=Utils.mGameBadgeContext;
			// A new task for each broadcast, started with execute(), so from Honeycomb on it runs
			// on the serial executor, unlike the fetch started in onResume.
			new LoadGamesDataAgain().execute();

		}
	};
}
