/*
 * Collects typed feedback and posts it, with the user id saved in preferences, as a multipart form
 * to the feedback URL on a background task. A tap on submit hides the keyboard, checks that the
 * text is not empty and starts SendFeedBack. That task shows a non-cancelable dialog, posts the
 * form and keeps the server's "errorMsg" value in responce. On "success" it opens the confirmation
 * screen through the parent group and clears the field. getParent() is cast to MeAnimatedActivity
 * in onCreate, so this screen runs as a child of that group.
 */
package com.zalsania.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.activitygroups.MeAnimatedActivity;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.utils.ApplicationUrls;
import com.zalsania.webservices.PostDataIntoServer;
import com.galroRex.R;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity implements OnClickListener {

	Button mHeaderBackButton,mSubmitFeedbackButton;
	EditText mFeedbackEditText;
	MeAnimatedActivity animatedActivity;
	TextView mHeaderTitleTextView;
	/**
	 * Shared by onPreExecute, which creates and shows it, and onPostExecute, which dismisses it; a
	 * new task replaces the reference.
	 */
	ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		// Used by the back button to finish this child and by a successful send to open the
		// confirmation screen.
		animatedActivity=(MeAnimatedActivity)getParent();
		initUI();
	}
	private void initUI()
	{
		mHeaderBackButton=(Button)findViewById(R.id.header_back_button);
		mHeaderTitleTextView=(TextView)findViewById(R.id.header_title);

		mFeedbackEditText=(EditText)findViewById(R.id.feedback_edittext);
		
		mSubmitFeedbackButton=(Button)findViewById(R.id.feedback_submit_button);
		
		mHeaderTitleTextView.setText("FEEDBACK");
		
		mSubmitFeedbackButton.setOnClickListener(this);
		mHeaderBackButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.feedback_submit_button:
			
			// The check below compares with "" only, so text made only of spaces, such as "  ",
			// passes and is sent.
			String feedBack=mFeedbackEditText.getText().toString();
			// hide the soft keyboard of the feedback field
			try 
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mFeedbackEditText.getWindowToken(), 0);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			// Empty text gives a toast and no request or dialog.
			if(!feedBack.equalsIgnoreCase("")){
				sendFeedback();
			}else{
				Toast.makeText(this, "Please enter your feedback before submiting", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.header_back_button:
			// hide the soft keyboard of the feedback field
			try 
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mFeedbackEditText.getWindowToken(), 0);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			// The group receives an intent naming this class.
			Intent personalInfoIntent=new Intent(FeedbackActivity.this,FeedbackActivity.class);
			animatedActivity.finishChildActivity(personalInfoIntent);
			break;
		}
		}
		
		private void sendFeedback(){
			// A new task on each call, since an AsyncTask instance can be executed only once.
			new SendFeedBack().execute();
		}
		
		private class SendFeedBack extends AsyncTask<String, String, String>{
			
			/**
			 * Starts as "", so any failed step leaves it different from "success".
			 */
			String responce="";
			JSONObject jsonObject;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Built on the parent activity's context, not on this child's.
				mProgressDialog=new ProgressDialog(getParent());
				mProgressDialog.setMessage("sending feedback please wait..");
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
				
			}
			
			@Override
			protected String doInBackground(String... params) 
			{
				jsonObject = new JSONObject();
				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				
				String userID = INetBookingPreferences.getPreferences(FeedbackActivity.this, "feedback_userID");
				// Read again on the background thread, so it is what the field holds when the task
				// runs, not the value checked in onClick.
				String feedBack = mFeedbackEditText.getText().toString();

				try {
					entity.addPart("userid", new StringBody(userID));
					// Only the feedback part is given UTF-8; the userid part uses the
					// single-argument StringBody constructor's default charset.
					entity.addPart("feedback", new StringBody(feedBack, Charset.forName("UTF-8")));
				} catch (UnsupportedEncodingException e1) {
					// On an encoding error the post still goes out with whatever parts were
					// already added.
					e1.printStackTrace();
				}

				jsonObject = PostDataIntoServer
						.getJSONFromServer(
								entity,
								ApplicationUrls.SEND_FEEDBACK);
				try {
					// A null result or a missing errorMsg is caught and leaves responce "", which
					// onPostExecute reports as a failure.
					responce = jsonObject.getString("errorMsg");
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				 catch (Exception e) {
					 e.printStackTrace();
				 }
				System.out.println("feedback response : "+responce);
				
				// The result is unused; the outcome travels in the responce field.
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Dismissed before either outcome is reported.
				mProgressDialog.dismiss();
				// The typed feedback stays for another try unless the server took it.
				if(!responce.equalsIgnoreCase("success")){
					Toast.makeText(FeedbackActivity.this, "Feedback could not be sent, please try again", Toast.LENGTH_SHORT).show();
					return;
				}
				// On success the confirmation screen opens under the id "feedback", and the field
				// is cleared after that.
				Intent confirmFeedbackIntent=new Intent(FeedbackActivity.this,ConfirmFeedBack.class);
				animatedActivity.startChildActivity("feedback", confirmFeedbackIntent);
				mFeedbackEditText.setText("");
			
			}
			
		}
	}
