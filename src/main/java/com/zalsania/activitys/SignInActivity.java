/*
 * Lets the user sign in with a Facebook, QQ, Weibo or Google+ account, saves the returned profile
 * in preferences and then opens either the main tab screen or membership creation. A button tap
 * sets one isLoginWith flag and starts that provider's flow. The flow's callback writes the shared
 * profile_* and isloginwith keys and sets mSocialNetworkId. Then either callIntent runs directly,
 * when Constants.IS_ALREADY_LOGIN is set, or a server lookup by that social id decides the next
 * screen; the lookup is CheckigUserRegistration, or done inline for Weibo. Alongside, the screen
 * keeps the device's GCM and server registration current and listens for push broadcasts while
 * resumed.
 */
package com.zalsania.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.UsersAPI;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.tencent.tauth.TAuthView;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;
import com.tencent.tauth.http.TDebug;
import com.zalsania.AlertDialogManager;
import com.zalsania.ConnectionDetector;
import com.zalsania.GCMIntentService;
import com.zalsania.INetTabActivity;
import com.zalsania.ServerUtilities;
import com.zalsania.WakeLocker;
import com.zalsania.helper.Constants;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.utils.ApplicationUrls;
import com.zalsania.utils.Utils;
import com.zalsania.webservices.ResponseFromServer;
import com.zalsania.weibo.AccessTokenKeeper;
import com.galroRex.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the four buttons and as the Google API client's connection
 * callbacks, so Google sign-in progress arrives in onConnected and onConnectionFailed below.
 */
public class SignInActivity extends Activity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	
	/**
	 * Request code passed to startResolutionForResult; onActivityResult treats a Google+ result as
	 * a resolution reply only when it carries this code.
	 */
	private static final int RC_SIGN_IN = 0;
	
	/**
	 * Redirect sent to TAuthView as the callback extra in auth.
	 */
	private static final String CALLBACK = "tencentauth://auth.qq.com";

	
	Button mFacebookLoginButton;
	Button mQQLoginButton;
	Button mWeiboLoginButton;
	Button mGooglePlusLoginButton;
	
	/**
	 * Built once in onCreate with the Plus API and login scope; connected in onResume, after a
	 * resolution returns, on suspension and on a Google+ tap.
	 */
	private GoogleApiClient mGoogleApiClient;
	
	/**
	 * QQ open id, set through setOpenIdText when the openid call succeeds; the userInfo call and
	 * the saved profile_user_id both read it afterwards, so it must be set first.
	 */
	public String mOpenId;
	public String mAccessTokenForQQ;
	
	TextView mSignInTitleTextView;
	/**
	 * True while a Google resolution screen is up; onConnectionFailed stores no new result
	 * meanwhile, so a second resolution cannot start over the first, and onActivityResult clears
	 * it.
	 */
	private boolean mIntentInProgress;
	
	/**
	 * With isLoginWithQQ, isLoginWithWeibo and isLoginWithGooglePlus: onClick sets exactly one of
	 * the four to true, and onActivityResult tests them in that order to pick which SDK gets the
	 * result.
	 */
	boolean isLoginWithFb = false;
	
	/**
	 * Read from the loginBy preference in onResume; the value qq sends the user straight on
	 * through callIntent.
	 */
	String mLoginBy;
	
	int getingProfile = 0;
	
    /**
     * Set by a Google+ tap so onConnectionFailed resolves failures at once; cleared in onConnected
     * or when a resolution comes back without RESULT_OK.
     */
    private boolean mSignInClicked;

    /**
     * Latest resolvable Google failure, kept so resolveSignInError can start its resolution; null
     * until the first failure arrives.
     */
    private ConnectionResult mConnectionResult;
    
    /**
     * One listener reused for every Weibo user lookup that AuthListener starts.
     */
    private UserInfoRequestListener mUserInfoListener = new UserInfoRequestListener();
	
	
	/**
	 * Obtained in onResume, before any tap can reach login or getProfile.
	 */
	private SimpleFacebook mSimpleFacebook;
	/**
	 * Dialog id served by onCreateDialog; the QQ receiver shows and dismisses the dialog by this
	 * id.
	 */
	public static final int PROGRESS = 0;
	
	protected static final String TAG = SignInActivity.class.getName();
	
	boolean isLoginWithWeibo = false;
	
	ProgressDialog progressDialog;
	/**
	 * Made afresh in each CheckigUserRegistration.onPreExecute and dismissed in its onPostExecute.
	 */
	ProgressDialog mPDialog;
	
	/**
	 * Weibo token, restored in onCreate from AccessTokenKeeper or parsed from a new authorization
	 * in AuthListener.
	 */
	private Oauth2AccessToken mAccessToken;
    
	/**
	 * Built in onCreate with the app key, redirect page and scope list; a Weibo tap starts
	 * authorization through it.
	 */
	private WeiboAuth mWeiboAuth;
	
	WeiboAuth.AuthInfo authInfo;
	
	/**
	 * Made anew on each Weibo tap; onActivityResult forwards results to it when the Weibo flag is
	 * set and it is non-null.
	 */
	SsoHandler mSsoHandler;
	
	// Weibo user id of the authorized account
	long Userid;
	
	/**
	 * Client id sent to TAuthView and to the QQ userInfo call.
	 */
	public String mQQAppid = "YOUR_QQ_APP_ID";
	

    /**
     * Pixel size appended to the Google+ photo URL in getProfileInformation.
     */
    private static final int PROFILE_PIC_SIZE = 400;

	private static final int DIALOG_PLAY_SERVICES_ERROR = 1;
	/**
	 * Permission list sent as the scope extra of the QQ authorization intent.
	 */
	private String scope = "get_user_info,get_user_profile";
	
	boolean isLoginWithQQ = false;
	
	boolean isLoginWithGooglePlus = false;
	
	
	/**
	 * Provider id of the signed-in account; the server lookups append it to their URL, so every
	 * path sets it before starting one.
	 */
	String mSocialNetworkId;
	String mGcmRegId;
	
	ConnectionDetector cd;
	
	/**
	 * already_login preference; callIntent turns the value true into Constants.IS_ALREADY_LOGIN.
	 */
	String isAlreadyLogin;
	
	String isLogout = "";
	
	ProgressDialog mProgress;
	
	String mWeiboUrl;
	
	/**
	 * Outcome of the latest server lookup, written by CheckigUserRegistration and the Weibo
	 * listener: success means a known user, empty means no usable answer, and any other text sends
	 * the user to membership creation.
	 */
	String errormsg = "";
	
	/**
	 * Holds the Weibo path's lookup answer; CheckigUserRegistration uses a local variable instead.
	 */
	JSONObject jsonObject = new JSONObject();
	
	
    // Alert Dialog Manager
    AlertDialogManager alert = new AlertDialogManager();
	
	/**
	 * Secure ANDROID_ID read in onCreate; the registration tasks read it again for themselves.
	 */
	String deviceId;
	/**
	 * Non-cancelable dialog shared by the Facebook, Weibo and QQ paths; each path dismisses it
	 * when its profile step ends.
	 */
	ProgressDialog mProgressDialog;
	
	/**
	 * Server registration task in flight, if any; onPause cancels it and each task clears the
	 * field when done.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	
	/**
	 * Passed to SimpleFacebook.login; only onLogin moves on, first locking the buttons and then
	 * asking for the profile, while the other callbacks just log.
	 */
	private SimpleFacebook.OnLoginListener facebookLoginListener = new SimpleFacebook.OnLoginListener()
	{
		@Override
		public void onFail(String reason) 
		{
			Log.e(TAG, "Failed to Login into facebook\n reason : " + reason);
		}

		@Override
		public void onException(Throwable throwable) 
		{
			Log.e(TAG, "Exception occured when loging into  : " + throwable.getMessage());
		}

		@Override
		public void onThinking() 
		{
			Log.d(TAG, "Facebook login in process");
		}

		@Override
		public void onNotAcceptingPermissions() 
		{
			Log.w(TAG, "You didn't accept read permissions for accepting facebook user info");
		}

		@Override
		public void onLogin() 
		{
			Log.d(TAG, "Facebook Login Successfully");
			// Buttons are locked before the profile request so no other provider can start
			// meanwhile; they come back only if that request fails.
			disabbleButtons();
			getFacebookUserInfo();
		}
	};
	
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);
		
		// Built here but shown later, by the Facebook profile request or the Weibo authorization.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Loging please wait..");
		mProgressDialog.setCancelable(false);
		
		// Read now so callIntent can consult it after any sign-in.
		isAlreadyLogin = INetBookingPreferences.getPreferences(SignInActivity.this, "already_login");
		
		printHashKey(SignInActivity.this);
		
		Utils.makefolderforListimage(SignInActivity.this);
		  
		  // Clears the notifications with ids 0 and 1 once the push service has created its
		  // manager.
		  if(GCMIntentService.notificationManager !=null){
		   GCMIntentService.notificationManager.cancel(0);
		   GCMIntentService.notificationManager.cancel(1);
		  }

		
		// Provider saved by the last successful sign-in; empty on first run.
		String userLoginWith = INetBookingPreferences.getPreferences(SignInActivity.this, "isloginwith");
		
		isLogout = INetBookingPreferences.getPreferences(SignInActivity.this, "logout");
		
		// Holds the Weibo app key, redirect page and the comma-separated permission list used by
		// every later Weibo authorization.
		mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		
		// Only Weibo restores its session here: a stored token that is still valid goes straight
		// to callIntent through updateTokenView, with no new authorization.
		if(userLoginWith.equalsIgnoreCase("weibo"))
		{
			mAccessToken = AccessTokenKeeper.readAccessToken(this);
            if (mAccessToken.isSessionValid()) {
                updateTokenView(true);
            }
		}
		
		// Building does not connect; onResume does.
		mGoogleApiClient = new GoogleApiClient
                .Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Plus.API)
                    .addScope(Plus.SCOPE_PLUS_LOGIN)
                    .build();
		
		
		
		// Must run before onResume, which may call disabbleButtons on these views.
		getInitUI();
		
		deviceId = Settings.Secure.getString(getContentResolver(),
	    		   Settings.Secure.ANDROID_ID); 
		

		
		// Without a connection only an alert is shown and GCM is left alone; callIntent and
		// CheckigUserRegistration try registration again later.
		cd = new ConnectionDetector(getApplicationContext());
		
		// Check if Internet present
        if (!cd.isConnectingToInternet()) 
        {
            // Internet Connection is not present
            alert.showAlertDialog(SignInActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
        else
        {
			/*
			 * Make sure the device has the proper dependencies.
			 */
			GCMRegistrar.checkDevice(this);
			/*
			 * Get GCM registration id
			 */
			mGcmRegId = GCMRegistrar.getRegistrationId(this);
			// Shared through Constants so other screens can read the push id; it is the empty
			// string while the device has no registration.
			Constants.PUSH_REGISTRATION_ID = mGcmRegId;
			System.out.println("PUSH_REGISTRATION_ID : "+mGcmRegId);
			// Check if regid already presents
			if (mGcmRegId.equals("")) 
			{
				/*
				 * Registration is not present, register now with GCM
				 */
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
				// GCMRegistrar.register works asynchronously, so this read can still return the
				// empty id.
				String regId = GCMRegistrar.getRegistrationId(this);
				System.out.println("PUSH_REGISTRATION_ID : "+regId);
			}
        }
		
	}
    
    @Override
	protected void onResume() {
		super.onResume();
    	// Registered on each resume and unregistered in onPause, so push broadcasts reach this
    	// screen only while it is in front.
    	registerReceiver(mHandleMessageReceiver, new IntentFilter(
                "com.zalsania.DISPLAY_MESSAGE"));
		
	      // Fetched here, not in onCreate, so each resume has the library's current instance.
	      mSimpleFacebook = SimpleFacebook.getInstance(SignInActivity.this);
	         
	        
	        String userLoginWith = INetBookingPreferences.getPreferences(SignInActivity.this, "isloginwith");
			
	        // Resumes a stored session: Facebook only when the SDK still reports a login, QQ
	        // always, Google+ by connecting; Weibo was handled in onCreate.
	        if(!userLoginWith.equalsIgnoreCase(""))
			{
			    if(userLoginWith.equalsIgnoreCase("facebook"))
			    {
			    	// Check if user is login
			    	if (mSimpleFacebook.isLogin()) 
			         {
			 			disabbleButtons();
			 			
			 			callIntent();
			         }
			    }
			    else if(userLoginWith.equalsIgnoreCase("qq"))
			    {
			    	disabbleButtons();
			    	
			    	callIntent();
			    }
			    else if(userLoginWith.equalsIgnoreCase("weibo"))
			    {
			    	// Weibo sessions are restored in onCreate
			    }
			    else if(userLoginWith.equalsIgnoreCase("googleplus"))
			    {   
			    	mGoogleApiClient.connect();
			    }
			}
	        
	        // The Google client connects on every resume; when that succeeds, onConnected runs the
	        // Google profile step.
	        mGoogleApiClient.connect();
	        
	        // A stored loginBy of qq sends the user on through callIntent as well.
	        mLoginBy = INetBookingPreferences.getPreferences(SignInActivity.this, "loginBy");

			if (!mLoginBy.equalsIgnoreCase("")) {

				if(mLoginBy.equalsIgnoreCase("qq"))
				{
					callIntent();
				}
			}
	}
	
	   /**
     * This is where you clean up your own objects.
     * e.g: BroadcastReceivers.
     */
    @Override
    protected void onPause() 
    {
        // Get rid of the AsyncTask that manages registration, if it's running
        if (mRegisterTask != null) {
            // cancel(true) interrupts the background server registration if it is still running.
            mRegisterTask.cancel(true);
        }

        // Unregister BroadcastReceiver and onDestroy
        try {
	        // unregisterReceiver throws when the receiver is not registered, so it shares a try
	        // with the GCM teardown and a failure is only logged.
	        unregisterReceiver(mHandleMessageReceiver);
	        GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
        	Log.e("UnRegister Receiver Error", "> " + e.getMessage());
        }
        super.onPause();
    }
    
	
	/**
	 * Looks up the four buttons and the title, gives them the bundled Roboto font and makes this
	 * activity their click listener; every later button helper depends on these lookups.
	 */
	private void getInitUI()
	{
		mFacebookLoginButton = (Button)findViewById(R.id.facebook);
		mQQLoginButton = (Button)findViewById(R.id.qq);
		mWeiboLoginButton = (Button)findViewById(R.id.weibo);
		mGooglePlusLoginButton = (Button)findViewById(R.id.google_plus);
		
		mSignInTitleTextView = (TextView)findViewById(R.id.signin);
		// Each createFromAsset call loads the font file again from assets.
		mSignInTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf"));
		
		mFacebookLoginButton.setTypeface(Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf"));
		mQQLoginButton.setTypeface(Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf"));
		mWeiboLoginButton.setTypeface(Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf"));
		mGooglePlusLoginButton.setTypeface(Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf"));
		
		mFacebookLoginButton.setOnClickListener(this);
		mQQLoginButton.setOnClickListener(this);
		mWeiboLoginButton.setOnClickListener(this);
		mGooglePlusLoginButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only the provider whose flag onClick set gets the result; QQ needs nothing here because
		// its token comes back as a broadcast to AuthReceiver.
		if(isLoginWithFb)
		{
			mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		}
		
		else if(isLoginWithQQ)
		{
			// QQ login result arrives through AuthReceiver
        }
		else if(isLoginWithWeibo)
		{
			// SSO 授权回调
	        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
	        if (mSsoHandler != null) 
	        {
	            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }
		}
		
		else if(isLoginWithGooglePlus){
			
	        // A resolution that returns without RESULT_OK clears mSignInClicked, so the next
	        // failure is stored instead of resolved again; either way the client reconnects unless
	        // a connection is already under way.
	        if (requestCode == RC_SIGN_IN) {
	            if (resultCode != RESULT_OK) {
	                mSignInClicked = false;

	            }

	            mIntentInProgress = false;

	            if (!mGoogleApiClient.isConnecting()) {
	            	mGoogleApiClient.connect();
	            }
	        }
		}
		
	}

	@Override
	public void onClick(View v) {
		
		// Each case sets its own flag, clears the other three, then starts that provider's flow.
		switch(v.getId())
		{
		case R.id.facebook:
			
			isLoginWithFb = true;
			isLoginWithQQ = false;
			isLoginWithWeibo = false;
			isLoginWithGooglePlus = false;
			
			mSimpleFacebook.login(facebookLoginListener);
			break;
			
		case R.id.qq:
			
			isLoginWithFb = false;
			isLoginWithQQ = true;
			isLoginWithWeibo = false;
			isLoginWithGooglePlus = false;
			
			  // Clears the previous QQ result so an old token or open id cannot carry into this
			  // attempt.
			  mAccessTokenForQQ = null;
	          mOpenId = null;
	          
	          // The receiver has to be registered before the auth screen opens, or the token
	          // broadcast would have nowhere to go.
	          registerIntentReceivers();
	          auth(mQQAppid, "_self");
			
			break;
			
		case R.id.weibo:
			
			isLoginWithFb = false;
			isLoginWithQQ = false;
			isLoginWithWeibo = true;
			isLoginWithGooglePlus = false;
			
			  // The handler is rebuilt on each tap so onActivityResult forwards to the one
			  // matching this attempt.
			  mSsoHandler = new SsoHandler(SignInActivity.this, mWeiboAuth);
		      // AuthListener gets the outcome: a valid token starts the user lookup, cancel and
		      // errors show a toast.
		      mWeiboAuth.anthorize(new AuthListener());
			
			
			break;
			
		case R.id.google_plus:
			
			isLoginWithFb = false;
			isLoginWithQQ = false;
			isLoginWithWeibo = false;
			isLoginWithGooglePlus = true;
			// Runs the Google sign-in sequence; the profile step follows in onConnected once
			// connected.
			signInWithGplus();
			
			break;
		}
		
	}
	
	// Logs the SHA key hash of each signing certificate
	public static void printHashKey(Context pContext) 
	 {
	       try 
	       {

	           // TAG here names the package to look up and also tags the log; if the package is
	           // not installed, the exception ends the method with nothing logged.
	           String TAG = "com.galroRex";
	           PackageInfo info = pContext.getPackageManager().getPackageInfo(TAG,
	                   PackageManager.GET_SIGNATURES);
	           for (Signature signature : info.signatures) 
	           {
	               // SHA selects SHA-1, so each certificate gives a 20-byte digest; Base64 turns
	               // that into 28 characters, and DEFAULT appends a newline.
	               MessageDigest md = MessageDigest.getInstance("SHA");
	               md.update(signature.toByteArray());
	               String hashKey = new String(Base64.encodeToString(md.digest(),
	                       Base64.DEFAULT));
	               Log.d(TAG, "keyHash: " + hashKey);
	           }
	       } catch (PackageManager.NameNotFoundException e) 
	       {
	       } catch (NoSuchAlgorithmException e) 
	       {
	       }
	 }
	
	/**
	 * Runs after a provider's profile is saved. If isalradyregistered is true,
	 * CheckigUserRegistration decides the next screen. Otherwise it brings GCM and the server
	 * registration up to date, sets IS_ALREADY_LOGIN from already_login, drops the QQ receiver and
	 * opens the tab screen for a known user or membership creation for a new one, finishing this
	 * activity.
	 */
	@SuppressLint("NewApi")
	private void callIntent(){
        
		String mRegisterdYet = INetBookingPreferences.getPreferences(SignInActivity.this, "isalradyregistered");
        mSocialNetworkId = INetBookingPreferences.getPreferences(SignInActivity.this, "profile_user_id");
		
		if(mRegisterdYet.equalsIgnoreCase("true"))
		{
			try {
				// From Honeycomb on, AsyncTask runs tasks one at a time by default; naming the
				// thread pool lets this check run beside a registration task.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
					new CheckigUserRegistration().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new CheckigUserRegistration().execute();
			} catch (Exception e) {
			}
		}
		
		else
		{
			// An empty id means the device has no GCM registration yet, so registration starts;
			// otherwise the device is sent to the app server.
			String regId = GCMRegistrar.getRegistrationId(this);
			Constants.PUSH_REGISTRATION_ID = regId;
			if (regId.equals("")) {
				/*
				 * Registration is not present, register now with GCM
				 */
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				// Device is already registered on GCM
				if (GCMRegistrar.isRegisteredOnServer(this)) {
					// Register with the server again, but not on the UI thread.
					mRegisterTask = new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							//device Id
							String deviceId = Settings.Secure.getString(getContentResolver(),
							 		   Settings.Secure.ANDROID_ID);
							

							// Sends the device id, the push id and the saved profile_user_id, with
							// two fixed "1" values, so profile_user_id must be saved before
							// callIntent runs.
							ServerUtilities.register(SignInActivity.this,
									deviceId,
									"1",
									regId,"1",INetBookingPreferences.getPreferences(SignInActivity.this, "profile_user_id"));
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							// Clearing the field tells onPause there is nothing left to cancel.
							mRegisterTask = null;
						}

					};
					mRegisterTask.execute(null, null, null);

				} else {
					// Try to register again, but not on the UI thread.
					mRegisterTask = new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							//device Id
							String deviceId = Settings.Secure.getString(getContentResolver(),
							 		   Settings.Secure.ANDROID_ID);
							Log.d("Device ID", deviceId);

							ServerUtilities.register(SignInActivity.this,
									deviceId,
									"1",
									regId,"1",INetBookingPreferences.getPreferences(SignInActivity.this, "profile_user_id"));
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							mRegisterTask = null;
						}

					};
					mRegisterTask.execute(null, null, null);
				}

			}
			
			// Only the exact text true, in any case, marks the user as already logged in; any
			// other value leaves the flag as it was.
			if (!isAlreadyLogin.equalsIgnoreCase("")) 
			{
				if (isAlreadyLogin.equalsIgnoreCase("true")) 
				 {
					Constants.IS_ALREADY_LOGIN = true;
				 } 

			}
			
			// unregistering QQ login receiver 
		    
		    if(isLoginWithQQ)
		    {
		    	// The receiver is registered only on a QQ tap, so this runs only under the QQ
		    	// flag; a failure to unregister is just printed.
		    	try
		    	{
		    		unregisterReceiver(receiver);
		    	}
		    	catch(Exception e)
		    	{
		    		e.printStackTrace();
		    	}
		    }
		    
		    // A user already logged in goes to the booking tab as existing; anyone else goes to
		    // membership creation as new.
		    if(Constants.IS_ALREADY_LOGIN)
		    {   
		    	Constants.IS_EXISTING_USER = true;
		    	Constants.IS_BOOKING_TAB = true;
		    		Intent alreadyLoginIntent = new Intent(SignInActivity.this, INetTabActivity.class);
		    		alreadyLoginIntent.putExtra("type", "existing_user");
		    		 startActivity(alreadyLoginIntent);
		    		 finish();
		    	
		    }
		    else
		    {
		    	// Marks a new user and clears the existing, skip and booking-tab flags before
		    	// opening membership creation.
		    	Constants.IS_NEW_USER = true;
		    	Constants.IS_EXISTING_USER = false;
		    	Constants.IS_SKIP = false;
		    	Constants.IS_BOOKING_TAB = false;
	    		Intent createFacebookMemberShipId = new Intent(SignInActivity.this, CreateMemberShipActivity.class);
	    		createFacebookMemberShipId.putExtra("type", "new_user");
	    		 startActivity(createFacebookMemberShipId);
	    		 finish();
		    }
		    
		    
		}
	}
	
	
	
	 /**
	  * Asks SimpleFacebook for the profile. On failure the dialog goes and the buttons come back;
	  * on success the profile is saved and the same routing as the other providers follows.
	  */
	 private void getFacebookUserInfo()
	 {
		   SimpleFacebook.OnProfileRequestListener facebookUserProfileRequestListener = new SimpleFacebook.OnProfileRequestListener() 
		   {

	            @Override
	            public void onFail(String reason) 
	            {
	            	mProgressDialog.dismiss();
	            	enableButtons();
	                Log.e(TAG, "Failed to fetching user info from facebook\n reason : " + reason);
	            }

	            @Override
	            public void onException(Throwable throwable) 
	            {
	            	mProgressDialog.dismiss();
	            	enableButtons();
	                Log.e(TAG, "Exception occured when fetching user info from facebook  : " + throwable.getMessage());
	            }

	            @Override
	            public void onThinking() 
	            {
	            	Log.d(TAG, "fetching user info from facebook");
	                // onThinking shows the dialog while the request runs; onFail, onException and
	                // onComplete each dismiss it.
	                mProgressDialog.show(); 
	            }

	            @SuppressLint("NewApi")
				@Override
	            public void onComplete(Profile profile) 
	            {
	            	Log.d(TAG, "successfully fetching user info");
	            	
	            	 String facebookUserName = profile.getName();
	            	 
	            	 String facebookUserId = profile.getId();
	            	 
	            	 String facebookGender = profile.getGender();
	            	 String facebookEmail = profile.getEmail();
	            	 String facebookDateofBirth = profile.getBirthday();
	            	 
	            	 
	                 System.out.println("facebook user name : "+facebookUserName);
	                 System.out.println("facebook user id : "+facebookUserId);
	                 System.out.println("facebook user gender : "+facebookGender);
	                 System.out.println("facebook user email : "+facebookEmail);
	                 System.out.println("facebook user birthday : "+facebookDateofBirth);
	                 
	                 // Saving profile name 
					 INetBookingPreferences.savePreferences(SignInActivity.this, "profile_name", facebookUserName);
					 
					 // Saving profile user id 
					 INetBookingPreferences.savePreferences(SignInActivity.this, "profile_user_id", facebookUserId);
					 
					 // Saving profile gender
					 INetBookingPreferences.savePreferences(SignInActivity.this, "profile_gender", facebookGender);
					 
					 //Saving profile email 
					 INetBookingPreferences.savePreferences(SignInActivity.this, "profile_email", facebookEmail);
					 
					
					 // Saving profile birthday
					 INetBookingPreferences.savePreferences(SignInActivity.this, "profile_birthday", facebookDateofBirth);
					 
					 // save profile login with 
					 INetBookingPreferences.savePreferences(SignInActivity.this, "isloginwith", "facebook");
					 
					 INetBookingPreferences.savePreferences(SignInActivity.this, "logout", "false");
					 
					 // Set before routing, because the registration check appends it to its URL.
					 mSocialNetworkId = facebookUserId;
					 
					 mProgressDialog.dismiss();
					 
					 // A user marked as already logged in skips the server check; anyone else is
					 // looked up by social id first.
					 if(Constants.IS_ALREADY_LOGIN)
					 {
						 callIntent();
					 }
					 else
					 {
						 try {
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
									new CheckigUserRegistration().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								else
									new CheckigUserRegistration().execute();
							} catch (Exception e) {
							}
						 
					 }
	            }

	        };

	        mSimpleFacebook.getProfile(facebookUserProfileRequestListener);
	    }
	    
		 /**
	     * Method to resolve any signin errors
	     * */
	    private void resolveSignInError() {
	        // Until the first connection failure is stored there is nothing to resolve;
	        // onConnectionFailed resolves it then, as sign-in was clicked.
	        if (mConnectionResult != null && mConnectionResult.hasResolution()) {
	            // Set before starting so failures reported while the resolution screen is up are
	            // not stored over this one.
	            try {
	                mIntentInProgress = true;
	                mConnectionResult.startResolutionForResult(SignInActivity.this, RC_SIGN_IN);
	            } catch (IntentSender.SendIntentException e) {
	                // If the pending intent can no longer be sent, reconnecting produces a fresh
	                // result to resolve.
	                mIntentInProgress = false;
	                mGoogleApiClient.connect();
	            }
	        }
	    }
	    
	    

		@Override
		public void onConnectionFailed(ConnectionResult result) {
	        // A failure with no resolution can only be reported, through Play services' own error
	        // dialog with request code 0.
	        if (!result.hasResolution()) {

	            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
	                    0).show();
	            return;
	        }

	        if (!mIntentInProgress) {
	            // Store the ConnectionResult for later usage
	            mConnectionResult = result;

	            if (mSignInClicked) {
	                // The user has already clicked 'sign-in' so we attempt to
	                // resolve all
	                // errors until the user is signed in, or they cancel.
	                resolveSignInError();
	            }
	        }

		}

		@Override
		public void onConnected(Bundle arg0) {
			 // Reaching onConnected ends the sign-in attempt, so later failures are stored rather
			 // than resolved.
			 mSignInClicked = false;

	        getProfileInformation();
			
		}
		
		/**
	     * Fetching user's information
	     * */
	    @SuppressLint("NewApi")
		private void getProfileInformation() 
	    {      
	    	
	    	
		   try {
			   
		    	
			// With no current person nothing is saved and no routing happens; the user stays on
			// this screen.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) == null) 
			{
				Toast.makeText(getApplicationContext(), "Person information is null", Toast.LENGTH_LONG).show();
				return;
			}
			
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
			
			System.out.println("current person : "+currentPerson);
			
			String googlePlusUserName = currentPerson.getDisplayName();
			String personPhotoUrl = currentPerson.getImage().getUrl();
			String personGooglePlusProfile = currentPerson.getUrl();
			
			String googlePlusUserId = currentPerson.getId();
			String googplePlusUserBirthday = currentPerson.getBirthday();
			
			int googlePlusUserGender = currentPerson.getGender();
			
			// The account name of the connected client is what gets saved as the profile email.
			String googlePlusEmail = Plus.AccountApi.getAccountName(mGoogleApiClient);
			
			
            Log.e(TAG, "Name: " + googlePlusUserName
                    + ", plusProfile: " + personGooglePlusProfile
                    + ", email: " + googlePlusEmail
                    + ", Image: " + personPhotoUrl+ ", Gender:"+ googlePlusUserGender+ ", Birthday:"+googplePlusUserBirthday+
                    ", UserId:"+googlePlusUserId);
			 
			// replacing the trailing size value of the image url with PROFILE_PIC_SIZE
			  String profile_url = personPhotoUrl.substring(0, personPhotoUrl.length() - 2) + PROFILE_PIC_SIZE;
			
			INetBookingPreferences.savePreferences(SignInActivity.this, "profile_name", googlePlusUserName);
			
			INetBookingPreferences.savePreferences(SignInActivity.this, "profile_user_id", googlePlusUserId);
			
			// Gender is saved as the text of its number, so 1 becomes "1".
			INetBookingPreferences.savePreferences(SignInActivity.this, "profile_gender", Integer.toString(googlePlusUserGender));					
			
			INetBookingPreferences.savePreferences(SignInActivity.this, "profile_email", googlePlusEmail);
			
			INetBookingPreferences.savePreferences(SignInActivity.this, "profile_birthday", googplePlusUserBirthday);
			
			INetBookingPreferences.savePreferences(SignInActivity.this, "isloginwith", "googleplus");
			
			INetBookingPreferences.savePreferences(SignInActivity.this, "logout", "false");
			
			mSocialNetworkId = googlePlusUserId;
			
			// Same routing as the other providers: already logged in goes to callIntent, anyone
			// else is first looked up on the server.
			if(Constants.IS_ALREADY_LOGIN)
			{
				callIntent();
			}
			else
			{
				try {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
						new CheckigUserRegistration().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						new CheckigUserRegistration().execute();
				} catch (Exception e) {
				}
			}

		} catch (Exception e) {
			// Any failure while reading or saving the Google profile is printed and the user stays
			// on this screen.
			e.printStackTrace();
		}
	    	
	    }

		@Override
		public void onConnectionSuspended(int arg0) {
			// A suspended connection is simply reconnected.
			mGoogleApiClient.connect();
			
		}
		
		
		 /**
	     * Sign-in into google
	     * */
	    private void signInWithGplus() {
	        // A tap while a connection is under way does nothing; otherwise the tap is recorded so
	        // that a stored failure is resolved now and a new one on arrival.
	        if (!mGoogleApiClient.isConnecting()) {
	            mGoogleApiClient.connect();
	            mSignInClicked = true;
	            resolveSignInError();
	        }
	    }
	    
	    private AuthReceiver receiver;
        private void registerIntentReceivers() {
              // A second tap replaces the receiver of the first.
              if (receiver != null) {
                    try {
                          unregisterReceiver(receiver);
                    } catch (Exception e) {
                          e.printStackTrace();
                    }
              }
              // Listens for the com.tencent.auth.BROWSER broadcast that carries the QQ token;
              // callIntent unregisters it once the QQ flow routes on.
              receiver = new AuthReceiver();
              IntentFilter filter = new IntentFilter();
              filter.addAction("com.tencent.auth.BROWSER");

              registerReceiver(receiver, filter);
        }
        
        @SuppressLint("SimpleDateFormat")
        private void updateTokenView(boolean hasExisted) 
        {
        		// The flag is not read; a valid stored Weibo token leads straight to callIntent.
        		callIntent();
        }
        
        private void auth(String appId, String target)
        {
              // Opens TAuthView with the app id, scope, target and callback; the token returns as
              // a broadcast to AuthReceiver, not as an activity result.
              Intent intent = new Intent(SignInActivity.this, TAuthView.class);
              intent.putExtra("client_id", appId);
              intent.putExtra("scope", scope);
              intent.putExtra("target", target);
              intent.putExtra("callback", CALLBACK);
              startActivity(intent);
        }
		
		@Override
		public void onBackPressed() {
			super.onBackPressed();
		}

		public void setOpenIdText(String txt) {
				// Stored here because the following userInfo call reads mOpenId.
				mOpenId = txt;
		}
		
		// Method to create our Dialog
		    @Override
		    protected Dialog onCreateDialog(int id) 
		    {
		        // Only PROGRESS is known; any other id returns null.
		        Dialog dialog = null;
		        switch (id) 
		        {
		        	case PROGRESS:
		            	dialog = new ProgressDialog(this);
		            	((ProgressDialog) dialog).setMessage("Loging Please wait...");
		            	break;
		        }
		        return dialog;
		    }

		    public void showMessage(String title, String msg) {
		    	// Shows the message in a plain dialog whose text scrolls when it is longer than
		    	// the screen.
		    	Dialog dialog = new Dialog(this);
		    	ScrollView rootView = new ScrollView(this);
		    	TextView view = new TextView(this);
		    	view.setText(msg);
		    	rootView.addView(view);
		    	dialog.setContentView(rootView);
		    	dialog.setTitle(title);
		    	dialog.show();
		    }
		    
		    private void disabbleButtons()
		    {
		    	// Locks all four buttons once a sign-in is under way so another provider cannot
		    	// start over it.
		    	mFacebookLoginButton.setEnabled(false);
		    	mWeiboLoginButton.setEnabled(false);
		    	mQQLoginButton.setEnabled(false);
		    	mGooglePlusLoginButton.setEnabled(false);
		    }

		    /** After a sign-in that failed, so that the user can sign in again. */
		    private void enableButtons()
		    {
		    	mFacebookLoginButton.setEnabled(true);
		    	mWeiboLoginButton.setEnabled(true);
		    	mQQLoginButton.setEnabled(true);
		    	mGooglePlusLoginButton.setEnabled(true);
		    }
		    
		    /**
		     * Handles the Weibo user lookup: saves name and gender with the uid from AuthListener,
		     * then either goes through callIntent or runs the server lookup itself on the
		     * callback's thread, deciding the next screen like CheckigUserRegistration but without
		     * its GCM step.
		     */
		    private class UserInfoRequestListener implements RequestListener
	    	{

	    		@Override
	    		public void onComplete(String response) 
	    		{
	    			
	    			// Userid was set in AuthListener before show was called, so it holds this
	    			// account's uid.
	    			String userid = Long.toString(Userid);
	    			
	    			 String name = null;
					String gender = null;

					try
					{
						// If the response is not JSON or lacks a field, the values not yet read
						// stay null and are saved as null.
						JSONObject obj = new JSONObject(response);
						 name = obj.getString("name");
						 gender = obj.getString("gender");
						 obj.getString("profile_image_url");
					} 
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					 
	    			
	    			INetBookingPreferences.savePreferences(SignInActivity.this, "profile_name", name);
					
					INetBookingPreferences.savePreferences(SignInActivity.this, "profile_user_id", userid);
					
					INetBookingPreferences.savePreferences(SignInActivity.this, "profile_gender", gender);					
					
					// Weibo gives no email or birthday here, so both are saved empty.
					INetBookingPreferences.savePreferences(SignInActivity.this, "profile_email", "");
					
					INetBookingPreferences.savePreferences(SignInActivity.this, "profile_birthday", "");
					
					INetBookingPreferences.savePreferences(SignInActivity.this, "isloginwith", "weibo");
					
					INetBookingPreferences.savePreferences(SignInActivity.this, "logout", "false");
					
					mSocialNetworkId = userid;
					
					if(Constants.IS_ALREADY_LOGIN)
					{
						callIntent();
					}
					else
					{
						// An earlier check's answer must not decide this one.
						errormsg = "";
						try 
						{
							// If the request throws, jsonObject keeps whatever it held before.
							jsonObject = ResponseFromServer.getJSONFromUrl(ApplicationUrls.GET_USER_WITH_SOCIALID + "?socialnetworkid="+mSocialNetworkId);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						
						try
						{
							// Success holds only if every field below is present: a missing one
							// throws JSONException, errormsg goes back to empty and the user stays
							// on this screen.
							errormsg = jsonObject	.getString("errorMsg");
							
							if (errormsg.equalsIgnoreCase("success")) 
							{
								String customerId = jsonObject.getString("customerid");
								String Gender = jsonObject.getString("gender");
								
								String firstName = jsonObject.getString("firstname");
		
								
								String dob = jsonObject.getString("dob");
								
								String email = jsonObject.getString("email");
								
								jsonObject.getString("loginby");
								
								String socialNetworkId = jsonObject.getString("socialnetworkid");
								
								String mobile = jsonObject.getString("mobile");
								
								String memberId = jsonObject.getString("memberid");
								
								// The server's record overwrites the values just taken from Weibo;
								// memberid goes to both profile_wangyuId and member_id,
								// socialnetworkid to both profile_user_id and social_id.
								INetBookingPreferences.savePreferences(SignInActivity.this, "profile_name", firstName);
								
								INetBookingPreferences.savePreferences(SignInActivity.this, "profile_user_id", socialNetworkId);
								
								INetBookingPreferences.savePreferences(SignInActivity.this, "profile_gender", Gender);					
								
								INetBookingPreferences.savePreferences(SignInActivity.this, "profile_email", email);
								
								INetBookingPreferences.savePreferences(SignInActivity.this, "profile_birthday", dob);

								INetBookingPreferences.savePreferences(SignInActivity.this, "profile_mobile", mobile);
								
								INetBookingPreferences.savePreferences(SignInActivity.this, "profile_wangyuId", memberId);
								
								INetBookingPreferences.savePreferences(SignInActivity.this, "member_id", memberId);
								
								INetBookingPreferences.savePreferences(SignInActivity.this, "user_id", customerId);
								
								INetBookingPreferences.savePreferences(SignInActivity.this, "social_id", socialNetworkId);
								
							}
						} catch (JSONException e) 
						{
							e.printStackTrace();
							errormsg = "";
						} catch (Exception e) 
						{
							e.printStackTrace();
							errormsg = "";
						}
						
						mProgressDialog.dismiss();
						
						// success means a known user and opens the tab screen; isalradyregistered
						// true makes a later callIntent run the server check.
						if(errormsg.equalsIgnoreCase("success"))
		    			{
		    				INetBookingPreferences.savePreferences(SignInActivity.this, "isalradyregistered", "true");
		    				Intent registeredIntent = new Intent(SignInActivity.this, INetTabActivity.class);
							registeredIntent.putExtra("type", "existing_user");
							startActivity(registeredIntent);
							finish();
		    			}
						else if(errormsg.equalsIgnoreCase(""))
						{
							// No answer, or one without the user's fields: the user stays here to
							// sign in again. This listener answers on a thread of its own.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(SignInActivity.this, "Some problem in login please login agin", Toast.LENGTH_LONG).show();
									enableButtons();
								}
							});
						}
		    			else
		    			{
		    				// Any other errorMsg is taken as a user the server does not know yet.
		    				INetBookingPreferences.savePreferences(SignInActivity.this, "isalradyregistered", "false");
		    				Intent createFacebookMemberShipId = new Intent(SignInActivity.this, CreateMemberShipActivity.class);
				    		createFacebookMemberShipId.putExtra("type", "new_user");
				    		 startActivity(createFacebookMemberShipId);
				    		 finish();
		    			}
					}
				
	    			
	    		}

	    		@Override
	    		public void onComplete4binary(ByteArrayOutputStream responseOS) {
	    			// onComplete4binary, onIOException and onError only print and dismiss the
	    			// dialog.
	    			String i = "error";
	    			System.out.println("error"+i);
	    			mProgressDialog.dismiss();
	    		}

	    		@Override
	    		public void onIOException(IOException e) {
	    			String i = "error";
	    			System.out.println("error"+i);
	    			mProgressDialog.dismiss();
	    		}

	    		@Override
	    		public void onError(WeiboException e) {
	    			mProgressDialog.dismiss();
	    			String i = "error";
	    			System.out.println("error"+i);
	    		}

	    	}
		    
	        /**
	         * Receives the QQ token broadcast and chains two calls: openid turns the token into an
	         * open id, then userInfo fetches the nickname using token, app id and open id. Each
	         * step moves to the UI thread before touching the activity, and each failure dismisses
	         * the dialog and shows the SDK's debug message.
	         */
	        public class AuthReceiver extends BroadcastReceiver {
	               
	        	 private static final String TAG = "AuthReceiver";
	               
	              

	               @Override
	               public void onReceive(Context context, Intent intent) 
	               {
                       Bundle exts = intent.getExtras();
                       final String access_token = exts.getString("access_token");
                       String expires_in = exts.getString("expires_in");

					   // Logs whether a token arrived, not the token itself.
					   Log.i(TAG, String.format("access_token received:%s, expires_in:%s",
                                access_token != null, expires_in));
                         
                         // A broadcast without a token changes nothing.
                         if (access_token != null) 
                          {
                                       
                                       mAccessTokenForQQ = access_token;
                                    
                                       // The dialog is posted 100 ms later to the main thread's
                                       // Handler and comes from onCreateDialog through the
                                       // PROGRESS id.
                                       new Handler().postDelayed(new Runnable(){     
                                           @Override
                                           public void run() {   
                                        	   showDialog(PROGRESS);
                                           }
                                           }   , 100);
                                       
                                       
                                       
                                       TencentOpenAPI.openid(access_token, new Callback() 
                                       {
                                                     @Override
                                                     public void onSuccess(final Object obj) 
                                                     {
                                                                    runOnUiThread(new Runnable() 
                                                                    {
                                                                          @Override
                                                                          public void run()
                                                                          {
                                                                                  // The open id must be stored before userInfo, which
                                                                                  // reads mOpenId.
                                                                                  setOpenIdText(((OpenId)obj).getOpenId());
                                                                                  
                                                                                  TencentOpenAPI.userInfo(mAccessTokenForQQ,mQQAppid, mOpenId,new Callback() 
																					{
																							    @Override
																			 				public void onSuccess(final Object obj) 
																							    {
																							        runOnUiThread(new Runnable() 
																							        {
																							             @SuppressLint("NewApi")
																										@Override
																							             public void run() 
																							              {
																							            	  
																							            	  dismissDialog(PROGRESS);
																							            	  
																							            	  String userInfo = obj.toString();
																										  		  
																							            	  // The text is split into lines and the first line's
																							            	  // part between its first and second colon becomes
																							            	  // the nickname, so nickname:abc gives abc; at least
																							            	  // two lines are needed, as the second is read, and
																							            	  // the first must hold a colon.
																							            	  String[] splittedUserInfo = userInfo.split("\n");
																							            	  
																										     	  String nickName = splittedUserInfo[0];
																										     	  
																										     	  String secondLine = splittedUserInfo[1];
																										     	  
																										     	  String[] splittedNickName = nickName.split(":");
																										     	  
																										     	  String finalQQUserName = splittedNickName[1];
																										     	  
																										     	 System.out.println("qq userinfo : "+userInfo.toString());
																										     	  
																										     	  INetBookingPreferences.savePreferences(SignInActivity.this, "profile_name", finalQQUserName);
																									    		  
																										     	  INetBookingPreferences.savePreferences(SignInActivity.this, "profile_user_id", mOpenId);
																									    		  
																										     	  // QQ supplies only a nickname here, so gender, email
																										     	  // and birthday are saved empty.
																										     	  INetBookingPreferences.savePreferences(SignInActivity.this, "profile_gender", "");					
																									    		  
																										     	  INetBookingPreferences.savePreferences(SignInActivity.this, "profile_email", "");
																									    		  
																										     	  INetBookingPreferences.savePreferences(SignInActivity.this, "profile_birthday", "");
																										     	
																										     	  INetBookingPreferences.savePreferences(SignInActivity.this, "isloginwith", "qq");
																										     	  
																										     	  INetBookingPreferences.savePreferences(SignInActivity.this, "logout", "false");
																									    		  
																										     	  // Set before routing, because the registration check
																										     	  // appends it to its URL.
																										     	  mSocialNetworkId = mOpenId;
																										     	  
																										     	 mProgressDialog.dismiss();
																										          
																										     	  if(Constants.IS_ALREADY_LOGIN)
																										     	  {
																										     		 callIntent();
																										     	  }
																										     	  else
																										     	  {
																										     		 try {
																										     				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
																										     					new CheckigUserRegistration().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
																										     				else
																										     					new CheckigUserRegistration().execute();
																										     			} catch (Exception e) {
																										     			}
																										     		 
																										     	  }
																										     	 
																										     	 
																							                 }
																											 });
																							        }
																							  
																							  
																							  
																							    @Override
																							    public void onFail(final int ret, final String msg) 
																							    {
																							        runOnUiThread(new Runnable() 
																							        {
																							             @Override
																												public void run() 
																							              {
																							            	  dismissDialog(PROGRESS);
																							            	  
																							               // Shows the failure code and message together
																							               // through the QQ SDK's debug helper.
																							               TDebug.msg(ret + ": " + msg, SignInActivity.this);
																							              }
																							         });
																							          
																							     }
																						});
                                                                          }
                                                                   });
                                                     }

                                                                   @Override
                                                                   public void onFail(int ret, final String msg)
                                                                   {
                                                                	   runOnUiThread(new Runnable()
                                                                       {
                                                                             @Override
                                                                             public void run() 
                                                                             {
                                                                            	 dismissDialog(PROGRESS);
                                                                            	 
                                                                            	 // A failed openid call ends the QQ flow here; the
                                                                            	 // buttons stay as they are.
                                                                            	 TDebug.msg(msg,getApplicationContext());
                                                                             }
                                                                      });
                                                                         
                                                          
                                                                   }
                                     });
                       } 
                      }
	        }
		    
      /**
       * Weibo authorization callback. A valid token is written to AccessTokenKeeper so onCreate
       * can restore it on the next launch, and its uid goes into Userid before the user lookup
       * starts, because UserInfoRequestListener reads it.
       */
      class AuthListener implements WeiboAuthListener 
      {

    	  
			@Override
			public void onComplete(Bundle values) 
			{
				// Parse and save the token info.
				mAccessToken = Oauth2AccessToken.parseAccessToken(values);

				if (mAccessToken.isSessionValid())
				{
					
					mProgressDialog.show();
					
					// The uid string is parsed to a long, so "12345" becomes 12345, because show
					// takes a long id.
					Userid = Long.valueOf(mAccessToken.getUid());
	                
	                AccessTokenKeeper.writeAccessToken(SignInActivity.this, mAccessToken); 
	                 
	                // Get information of user
	                UsersAPI mUsersAPI = new UsersAPI(AccessTokenKeeper.readAccessToken(SignInActivity.this));
	                mUsersAPI.show(Userid, mUserInfoListener);
	                
	                
				}
				else
				{
					String code = values.getString("code");
					String message = getString(R.string.weibosdk_demo_toast_auth_failed);
					if (!TextUtils.isEmpty(code)) {
						message += "\nObtained the code: " + code;
					}
					// An invalid token only produces this toast; the progress dialog is not shown
					// on this branch.
					Toast.makeText(SignInActivity.this, "Some problem in login please login agin", Toast.LENGTH_LONG).show();
				}
	                
			}

			@Override
			public void onCancel() 
			{
				// Cancel and errors both dismiss the shared dialog after their toast.
				Toast.makeText(SignInActivity.this,R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
				mProgressDialog.dismiss();
			}

			@Override
			public void onWeiboException(WeiboException e) 
			{
				Toast.makeText(SignInActivity.this, 
                        "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
				 mProgressDialog.dismiss();
			}
			
	    }
      
      /**
       * Looks the user up on the server by mSocialNetworkId, copies the server's record into
       * preferences on success, brings GCM and the server registration up to date, then routes:
       * success to the tab screen, an empty outcome back to the buttons, anything else to
       * membership creation. doInBackground hands its outcome to onPostExecute through the
       * errormsg field.
       */
      public class CheckigUserRegistration extends AsyncTask<Void, Void, Void> 
  	{

  		/**
  		 * Before starting background thread Show Progress Dialog
  		 * */
  		@SuppressWarnings("deprecation")
  		@Override
  		protected void onPreExecute() {
  			super.onPreExecute();
  			mPDialog = new ProgressDialog(SignInActivity.this);
  			mPDialog.setMessage("Please wait..");
  			mPDialog.show();
  		}

  		/**
  		 * checking whether the social network id is already registered
  		 * */
  		@Override
  		protected Void doInBackground(Void... args) 
  		{

  			JSONObject jsonObject = new JSONObject();
  			// An earlier check's answer must not decide this one.
  			errormsg = "";
  		
  			String url = "https://booking.example/app/index.php/api/getUserWithSocialID?socialnetworkid="+mSocialNetworkId;

  			System.out.println("checking user registration url : "+url);
  			// getting JSON string from URL
  			jsonObject = ResponseFromServer.getJSONFromUrl(ApplicationUrls.GET_USER_WITH_SOCIALID + "?socialnetworkid="+mSocialNetworkId);
  			// Any exception while reading the answer, JSON or not, leaves errormsg empty, which
  			// keeps the user here.
  			try 
  			{
  				
  				// Success holds only if every field below is present; a missing one throws and
  				// errormsg goes back to empty.
  				errormsg = jsonObject	.getString("errorMsg");
  					if (errormsg.equalsIgnoreCase("success")) 
	               {
  					String customerId = jsonObject.getString("customerid");
					String gender = jsonObject.getString("gender");
					
					String firstName = jsonObject.getString("firstname");

					
					String dob = jsonObject.getString("dob");
					
					String email = jsonObject.getString("email");
					
					jsonObject.getString("loginby");
					
					String socialNetworkId = jsonObject.getString("socialnetworkid");
					
					String mobile = jsonObject.getString("mobile");
					
					String memberId = jsonObject.getString("memberid");
					
					// The server's record replaces the provider's profile; memberid fills both
					// member id keys, socialnetworkid both social id keys.
					INetBookingPreferences.savePreferences(SignInActivity.this, "profile_name", firstName);
					
					INetBookingPreferences.savePreferences(SignInActivity.this, "profile_user_id", socialNetworkId);
					
					INetBookingPreferences.savePreferences(SignInActivity.this, "profile_gender", gender);					
					
					INetBookingPreferences.savePreferences(SignInActivity.this, "profile_email", email);
					
					INetBookingPreferences.savePreferences(SignInActivity.this, "profile_birthday", dob);

					INetBookingPreferences.savePreferences(SignInActivity.this, "profile_mobile", mobile);
					
					INetBookingPreferences.savePreferences(SignInActivity.this, "profile_wangyuId", memberId);
					
					INetBookingPreferences.savePreferences(SignInActivity.this, "member_id", memberId);
					
					INetBookingPreferences.savePreferences(SignInActivity.this, "user_id", customerId);
					
					INetBookingPreferences.savePreferences(SignInActivity.this, "social_id", socialNetworkId);

	               }
  			} catch (JSONException e) {
  				e.printStackTrace();
  				errormsg = "";
  			} catch (Exception e) {
  				e.printStackTrace();
  				errormsg = "";
  			}

  			return null;
  		}

  		/**
  		 * After completing background task Dismiss the progress dialog
  		 * **/
  		@Override
  		protected void onPostExecute(Void result) {
  			super.onPostExecute(result);
  			mPDialog.dismiss();

  			// The Facebook, Google+ and QQ paths reach this task without passing callIntent's GCM
  			// step, so the step is repeated here.
  			String regId = GCMRegistrar.getRegistrationId(SignInActivity.this);
  			Constants.PUSH_REGISTRATION_ID = regId;
  			if (regId.equals("")) 
  			{
  				GCMRegistrar.register(SignInActivity.this, "YOUR_GCM_SENDER_ID");
  			} 
  			else 
  			{
  				// Both branches send the same registration off the UI thread with the device id,
  				// push id and saved profile_user_id.
  				if (GCMRegistrar.isRegisteredOnServer(SignInActivity.this))
  				{
  					mRegisterTask = new AsyncTask<Void, Void, Void>()
  					{
  						@Override
  						protected Void doInBackground(Void... params) 
  						{
  							//device Id
  							String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

  							ServerUtilities.register(SignInActivity.this,
  									deviceId,
  									"1",
  									regId,"1",INetBookingPreferences.getPreferences(SignInActivity.this, "profile_user_id"));
  							return null;
  						}

  						@Override
  						protected void onPostExecute(Void result) 
  						{
  							mRegisterTask = null;
  						}
  					};
  					mRegisterTask.execute(null, null, null);
  				} else {
  					// Try to register again, but not on the UI thread.
  					mRegisterTask = new AsyncTask<Void, Void, Void>() {
  						@Override
  						protected Void doInBackground(Void... params) {
  							// device Id
  							String deviceId = Settings.Secure.getString(
  									getContentResolver(), Settings.Secure.ANDROID_ID);
  							Log.d("Device ID", deviceId);

  							ServerUtilities.register(SignInActivity.this,
  									deviceId,
  									"1",
  									regId,"1",INetBookingPreferences.getPreferences(SignInActivity.this, "profile_user_id"));
  							return null;
  						}

  						@Override
  						protected void onPostExecute(Void result) {
  							mRegisterTask = null;
  						}

  					};
  					mRegisterTask.execute(null, null, null);
  				}

  			}

  				if(errormsg.equalsIgnoreCase("success"))
  				{
  					// true makes a later callIntent run this check again instead of its GCM
  					// branch.
  					INetBookingPreferences.savePreferences(SignInActivity.this, "isalradyregistered", "true");
  					Intent registeredIntent = new Intent(SignInActivity.this, INetTabActivity.class);
  					registeredIntent.putExtra("type", "existing_user");
  					startActivity(registeredIntent);
  					finish();
  				}
  				else if(errormsg.equalsIgnoreCase(""))
  				{
  					// No answer, or one without the user's fields: the user stays here to sign
  					// in again.
  					Toast.makeText(SignInActivity.this, "Some problem in login please login agin", Toast.LENGTH_LONG).show();
  					// The buttons come back so the user can pick a provider again.
  					enableButtons();
  				}
  				else
  				{
  					// false keeps later callIntent calls on their GCM branch, which routes by
  					// IS_ALREADY_LOGIN.
  					INetBookingPreferences.savePreferences(SignInActivity.this, "isalradyregistered", "false");
  					Intent createFacebookMemberShipId = new Intent(SignInActivity.this, CreateMemberShipActivity.class);
  					createFacebookMemberShipId.putExtra("type", "new_user");
  					startActivity(createFacebookMemberShipId);
  					finish();
  				}
  			
  			
  		}
  	}
      
      
      /**
  	 * Receiving push messages
  	 * */
  	
  	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
  		
  		@Override
  		public void onReceive(Context context, Intent intent) {
  			// Reads message, count and title from the push broadcast's extras; only count and
  			// title go on to Utils, the message is just printed.
  			String newMessage = intent.getExtras().getString("message");
  			String pushCount = intent.getExtras().getString("count");
  			String pushTitle = intent.getExtras().getString("title");
  			
  			Utils.setVisiblityToPushCountText(pushCount,pushTitle);

  			System.out.println(pushTitle + " added" + "\n message in broadcast receive  : " + newMessage + "\n messages count : " + pushCount);

  			// Waking up mobile if it is sleeping
  			WakeLocker.acquire(getApplicationContext());

  			// The wake lock is released straight after being acquired, so the device is woken only
  			// briefly.
  			WakeLocker.release();
  		
  		}
  	};
     
}
