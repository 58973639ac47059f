/*
 * Shows a feedback confirmation message inside a MeAnimatedActivity group; tapping either the
 * message or the header back button returns to MeActivityForExistingUser through the group's
 * finishChildActivity.
 */
package com.zalsania.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalsania.activitygroups.MeAnimatedActivity;
import com.galroRex.R;

public class ConfirmFeedBack extends Activity implements View.OnClickListener {
	Button mHeaderBackButton;
	TextView mHeaderTitleTextView, mConfirmFeedbackTextView;
	MeAnimatedActivity animatedActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_feedback);
		// The cast requires this activity to be embedded in a MeAnimatedActivity; under another
		// parent it throws ClassCastException.
		animatedActivity = (MeAnimatedActivity) this.getParent();
		initUI();
	}

	/**
	 * this method is used to initialize the ui component
	 */

	private void initUI() {
		mHeaderBackButton = (Button) findViewById(R.id.header_back_button);
		mHeaderTitleTextView = (TextView) findViewById(R.id.header_title);
		// The font is loaded from the app's assets each time it is applied, so Roboto-Regular.ttf
		// must be present there.
		mHeaderTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf"));
		mHeaderTitleTextView.setText("FEEDBACK");
		mConfirmFeedbackTextView = (TextView) findViewById(R.id.confirm_feedback_text_view);
		mConfirmFeedbackTextView.setTypeface(Typeface.createFromAsset(
				getAssets(), "Roboto-Regular.ttf"));
		mConfirmFeedbackTextView.setOnClickListener(this);
		mHeaderBackButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Both clickable views lead to the same screen, so the two cases build identical intents;
		// any other id is ignored.
		switch (v.getId()) {
		case R.id.confirm_feedback_text_view:
			Intent confirmFeedbackIntent = new Intent(this,
					MeActivityForExistingUser.class);
			animatedActivity.finishChildActivity(confirmFeedbackIntent);
			break;
		case R.id.header_back_button:
			Intent agreeIntent = new Intent(this,
					MeActivityForExistingUser.class);
			animatedActivity.finishChildActivity(agreeIntent);
			break;

		default:
			break;
		}

	}
}
