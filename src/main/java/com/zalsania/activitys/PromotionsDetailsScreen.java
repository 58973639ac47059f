/*
 * Shows one promotion chosen in the list screen, reading its fields from the preferences that the
 * list row's click handler saved, not from the intent. onCreate reads those values first and only
 * then builds the views, because the image check needs the stored URL. Closing through the header
 * button also broadcasts the new promotions action, so the list screen fetches again; closing with
 * the back key does not.
 */
package com.zalsania.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsania.AnimatedActivity2;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.imagedownload.utils.DetailsImageLoader;
import com.zalsania.utils.Utils;
import com.galroRex.R;

public class PromotionsDetailsScreen extends Activity implements View.OnClickListener {

	AnimatedActivity2 animatedActivity;

	Button mHeaderBackButton;

	Button mHeaderLogoutButton;

	TextView mHeaderTitleTextView;

	ProgressBar mPromotionsDetailsProgressBar;

	ImageView mCoverImage;

	TextView mPromotionsTitleTextView;

	TextView mPromotionsDescTextView;

	String mImageUrlString;

	String mDescString;

	String mTitleString;

	String mPositionString;

	String mAddedTimeString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.promotions_details);

		animatedActivity = (AnimatedActivity2) this.getParent();

		// While this is set, a later LoadPromotionsData in the list screen no longer clears the
		// promotions count, the stored push list or the notifications, since it does that only
		// while this field is null.
		Utils.mPromotionsBadgeContext = PromotionsDetailsScreen.this;

		/**
		 * Fetch values from the preferences.
		 */
		getPreferencesData();

		/**
		 * All initialization.
		 */
		getInitUI();
	}

	private void getInitUI() {
		mHeaderBackButton = (Button) findViewById(R.id.header_back_button);
		mHeaderLogoutButton = (Button) findViewById(R.id.header_logout_button);
		mHeaderTitleTextView = (TextView) findViewById(R.id.header_title);

		mPromotionsDetailsProgressBar = (ProgressBar) findViewById(R.id.promotions_details_progressBar);

		mCoverImage = (ImageView) findViewById(R.id.promotions_details_imageView);

		// A value of "0" or an empty string means there is no cover image, so the progress bar is
		// hidden. Any other value goes to the loader, with the logo drawable as its placeholder.
		if (mImageUrlString.equalsIgnoreCase("0")
				|| mImageUrlString.equalsIgnoreCase("")) {
			mPromotionsDetailsProgressBar.setVisibility(View.GONE);
		} else {
			int loader = R.drawable.loginlogo;
			DetailsImageLoader imageLoader = new DetailsImageLoader(this);
			imageLoader.DisplayImage(mImageUrlString, loader, mCoverImage,
					mPromotionsDetailsProgressBar);
		}

		mPromotionsDescTextView = (TextView) findViewById(R.id.promotions_desc_text);
		mPromotionsTitleTextView = (TextView) findViewById(R.id.promotions_title_textview);

		// set certain value to UI.
		mHeaderTitleTextView.setText("");
		mPromotionsDescTextView.setText(mDescString);
		mPromotionsTitleTextView.setText(mTitleString);

		mHeaderBackButton.setOnClickListener(this);
	}

	/**
	 * This method is used to fetch data from Preferences.
	 * 
	 */
	private void getPreferencesData() {
		// These keys match the ones saved in PromotionsActivity's row click handler. Each holds
		// the last value saved, so the screen shows the most recently tapped row.
		mImageUrlString = INetBookingPreferences.getPreferences(this,
				"image_url");
		mDescString = INetBookingPreferences.getPreferences(this,
				"promotions_desc");
		mPositionString = INetBookingPreferences.getPreferences(this,
				"promotions_item_pos");
		mTitleString = INetBookingPreferences.getPreferences(this,
				"promotions_title");
		mAddedTimeString = INetBookingPreferences.getPreferences(this,
				"promotions_addedtime");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.header_back_button:

			Intent personalInfoIntent = new Intent(
					PromotionsDetailsScreen.this,
					PromotionsDetailsScreen.class);
			// The parent group removes this screen. The broadcast that follows reaches
			// promotionsReceiver in the list screen, which stays registered until its onDestroy,
			// and it runs LoadAgainPromotionsData without a dialog.
			animatedActivity.finishChildActivity(personalInfoIntent);

			/**
			 * Send broadcast.
			 */
			Intent updateListIntent = new Intent().setAction("com.zalsania.NEWPROMOTIONS");
			sendBroadcast(updateListIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key finishes through the parent alone (the default handling would finish the
		// group too), but unlike the header button it sends no refresh broadcast.
		Intent personalInfoIntent = new Intent(PromotionsDetailsScreen.this,
				PromotionsDetailsScreen.class);
		animatedActivity.finishChildActivity(personalInfoIntent);
	}
}
