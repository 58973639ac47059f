/*
 * Shows terms fetched from the server inside a booking activity group and sends the user on
 * according to their choice. onCreate builds the views and then starts FetchTermsAndConditions,
 * which shows a dialog, reads the "terms" string off the UI thread and fills the text view when
 * done. Agreeing starts NewBookingActivity as a child of the group, while disagreeing or the
 * header back button asks the group to finish this child.
 */
package com.zalsania.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.activitygroups.BookingAnimatedActivity;
import com.zalsania.utils.ApplicationUrls;
import com.zalsania.webservices.ResponseFromServer;
import com.galroRex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsAndConditionsActivity extends Activity implements
		View.OnClickListener {

	Button mHeaderBackButton;

	TextView mHeaderTitleTextView;

	Button mAgreTermsButton;

	Button mDisAgreeTermsButton;

	TextView mTermsAndConditionsTitleTextView;

	TextView mTermsAndConditionsTextView;

	BookingAnimatedActivity animatedActivity;

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.terms_and_conditions_layout);

		// The parent must be a BookingAnimatedActivity, or this cast throws; all three button
		// handlers go through this reference.
		animatedActivity = (BookingAnimatedActivity) this.getParent();

		// initialization.
		initUI();

		// fetch terms and conditions
		new FetchTermsAndConditions().execute(new Void[] {});
	}

	private void initUI() {
		mHeaderBackButton = (Button) findViewById(R.id.header_back_button);
		mHeaderTitleTextView = (TextView) findViewById(R.id.header_title);
		mAgreTermsButton = (Button) findViewById(R.id.terms_and_conditions_agree_button);
		mDisAgreeTermsButton = (Button) findViewById(R.id.terms_and_conditions_disagree_button);

		mTermsAndConditionsTitleTextView = (TextView) findViewById(R.id.terms_and_conditions_title_textview);

		mTermsAndConditionsTextView = (TextView) findViewById(R.id.terms_and_conditions_text);

		// set typeface
		mHeaderTitleTextView.setText("NEW BOOKING");
		mHeaderTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf"));
		mAgreTermsButton.setTypeface(Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf"));
		mDisAgreeTermsButton.setTypeface(Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf"));
		mTermsAndConditionsTitleTextView.setTypeface(Typeface
				.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
		mTermsAndConditionsTextView.setTypeface(Typeface.createFromAsset(
				getAssets(), "Roboto-Regular.ttf"));

		mAgreTermsButton.setOnClickListener(this);
		mDisAgreeTermsButton.setOnClickListener(this);
		mHeaderBackButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.header_back_button:

			Intent backIntent = new Intent(TermsAndConditionsActivity.this,
					TermsAndConditionsActivity.class);
			// Back passes an intent for this same class, while disagree passes one for
			// BookingsActivity. Both call finishChildActivity, so how the group handles each
			// intent decides where the user lands.
			animatedActivity.finishChildActivity(backIntent);

			break;

		case R.id.terms_and_conditions_disagree_button:

			Intent disAgreeIntent = new Intent(
					TermsAndConditionsActivity.this, BookingsActivity.class);
			animatedActivity.finishChildActivity(disAgreeIntent);

			break;
		case R.id.terms_and_conditions_agree_button:

			Intent agreeIntent = new Intent(
					TermsAndConditionsActivity.this, NewBookingActivity.class);
			// "new_booking" is the tag the group gets for the child. Agreeing opens the booking
			// form on top of this screen rather than finishing it.
			animatedActivity.startChildActivity("new_booking", agreeIntent);

			break;

		default:
			break;
		}
	}

	private class FetchTermsAndConditions extends AsyncTask<Void, Void, Void> {

		String terms;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is built on the parent's context, as the list screen also does. It lacks
			// setCancelable(false), so the user can dismiss it before the fetch ends.
			progressDialog = new ProgressDialog(
					TermsAndConditionsActivity.this.getParent());
			progressDialog.setMessage("Please wait..");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			JSONObject jsonObject = new JSONObject();

			jsonObject = ResponseFromServer
					.getJSONFromUrl(ApplicationUrls.FETCH_TERMS_COND);

			try {
				// If the request fails or "terms" is missing, terms stays null. setText(null) in
				// onPostExecute then shows empty text, and a toast tells of it.
				terms = jsonObject.getString("terms");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// progressDialog is an activity field set in onPreExecute, so it is non-null here. If
			// the user already dismissed it, isShowing is false and dismiss is skipped.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			mTermsAndConditionsTextView.setText(terms);
			if (terms == null) {
				Toast.makeText(TermsAndConditionsActivity.this, "The terms could not be loaded, please try again", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
