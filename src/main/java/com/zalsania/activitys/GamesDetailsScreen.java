/*
 * Shows the details of one game chosen elsewhere, taking its title, description and cover-picture
 * URL from saved preferences and starting a cover-image load that drives a progress bar. It runs
 * as a child of an AnimatedActivity2 parent and asks that parent to finish it on both back paths.
 * onCreate must read the preferences before building the UI, because getInitUI copies those
 * strings into the text views.
 */
package com.zalsania.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsania.AnimatedActivity2;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.imagedownload.utils.DetailsImageLoader;
import com.zalsania.utils.Utils;
import com.galroRex.R;

public class GamesDetailsScreen extends Activity implements OnClickListener{

	TextView mHeaderTitleTextView;
	Button mHeaderBackButton;
	ImageView mCoverImage;
	ProgressBar mGameDetailsProgressBar;
	TextView mGameTitleTextView,mGameDetailsTextView;
	Button mHeaderLogoutButton;
	String mTitleString,mPositionString,mCategoryString,mTypeString,mAvailableString,mDetaliString;
	AnimatedActivity2 animatedActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.games_details);
		// The parent is cast to AnimatedActivity2, so this screen must be hosted inside that
		// activity group, or the cast fails.
		animatedActivity = (AnimatedActivity2)getParent();
		Utils.mGameBadgeContext = this;
		getPreferencesData();
		getInitUI();
	}

	private void getInitUI() {
		mHeaderBackButton = (Button)findViewById(R.id.header_back_button);
		mHeaderLogoutButton = (Button)findViewById(R.id.header_logout_button);
		mHeaderTitleTextView = (TextView) findViewById(R.id.header_title);
		mGameDetailsProgressBar = (ProgressBar)findViewById(R.id.game_details_progressBar);
		mCoverImage = (ImageView)findViewById(R.id.games_details_imageView);

		mCoverImage.getHeight();
		mCoverImage.getWidth();

		String imageUrl = INetBookingPreferences.getPreferences(this, "gamepic");

		// The strings "0", "null" and the empty string all mean there is no picture; in that case
		// the progress bar is hidden instead of being handed to the image loader.
		if(!imageUrl.equalsIgnoreCase("0") && !imageUrl.equalsIgnoreCase("null") && !imageUrl.equalsIgnoreCase("")){			
			int loader = R.drawable.loginlogo;			
			DetailsImageLoader imageLoader = new DetailsImageLoader(this);
			imageLoader.DisplayImage(imageUrl, loader, mCoverImage,mGameDetailsProgressBar);
		}else{
			mGameDetailsProgressBar.setVisibility(View.GONE);
		}


		mGameTitleTextView = (TextView)findViewById(R.id.title_text);
		mGameDetailsTextView = (TextView)findViewById(R.id.game_details_textview);

		mHeaderTitleTextView.setText("");
		mGameTitleTextView.setText(mTitleString);
		mGameDetailsTextView.setText(mDetaliString);

		mHeaderBackButton.setOnClickListener(this);
	}

	private void getPreferencesData() {
		mTitleString = INetBookingPreferences.getPreferences(this, "game_title");
		mPositionString = INetBookingPreferences.getPreferences(this, "game_item_pos");
		mCategoryString = INetBookingPreferences.getPreferences(this, "game_category_pos");
		mTypeString = INetBookingPreferences.getPreferences(this, "game_type_pos");
		mAvailableString = INetBookingPreferences.getPreferences(this, "game_avialable_from");
		mDetaliString = INetBookingPreferences.getPreferences(this, "game_details");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.header_back_button:
			// The parent receives an Intent naming this class, and uses it in finishChildActivity
			// to know which child to close.
			Intent personalInfoIntent = new Intent(this, GamesDetailsScreen.class);
			animatedActivity.finishChildActivity(personalInfoIntent);
			// The NEWGAMES broadcast goes out only from the header button; the back key in
			// onBackPressed closes the screen without sending it.
			Intent newGameIntent = new Intent().setAction("com.zalsania.NEWGAMES");
			sendBroadcast(newGameIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Finished through the parent alone: the default handling would finish the group too.
		Intent personalInfoIntent = new Intent(this, GamesDetailsScreen.class);
		animatedActivity.finishChildActivity(personalInfoIntent);
	}
}
