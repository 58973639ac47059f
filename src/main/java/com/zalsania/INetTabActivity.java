/*
 * Builds a four-tab screen (Booking, Promotions, Games, Me) whose tabs each start an activity
 * group with a "content" extra, and picks the Me tab's mode from the launching intent's "type"
 * extra. Clicks on the promotions and games dummy buttons tear the tabs down, rebuild them through
 * refreshTabs with the tapped tab selected, empty the unread count and push list that
 * GCMIntentService.onMessage stores in preferences, hide that kind's badge and cancel both push
 * notifications. Tab changes and clicks share state through static flags in Constants and context
 * fields in Utils. Static fields expose the tab host, buttons, badges and this instance.
 */
package com.zalsania;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.activitygroups.BookingTabActivityGroup;
import com.zalsania.activitygroups.GamesTabActivtyGroup;
import com.zalsania.activitygroups.MeTabActivityGroup;
import com.zalsania.activitygroups.PromotionsTabActivityGroup;
import com.zalsania.helper.Constants;
import com.zalsania.helper.INetBookingPreferences;
import com.zalsania.helper.ObjectSerializer;
import com.zalsania.storingresponse.PushNotificationResponse;
import com.zalsania.utils.Utils;
import com.galroRex.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as both tab-change listener and dummy-button click listener; both callbacks rely on the
 * static fields that onCreate fills, so onCreate must run first.
 */
@SuppressWarnings("deprecation")
public class INetTabActivity extends TabActivity implements TabHost.OnTabChangeListener,View.OnClickListener{

	/**
	 * Both fields hold getTabHost(), set in onCreate and again in refreshTabs; the static one
	 * always points at the host of the most recently created instance.
	 */
	TabHost mTabHost;
	public static TabHost tabHost;
	TextView tv;
	Intent getIntent;
	/**
	 * Holds the "type" extra after onCreate and the type argument after refreshTabs; it decides
	 * the Me tab's content extra and the booking dummy button's state.
	 */
	String getExtrasString;
	/**
	 * Template intents; each tab receives a copy made with new Intent(...), so these can be
	 * rebuilt without touching tabs already added.
	 */
	Intent bookingIntent;
	Intent promotionsIntent;
	Intent gamesIntent;
	Intent meIntent;
	/**
	 * Only the promotions and games buttons are always made visible and clickable; the booking one
	 * is enabled only in "skip" mode.
	 */
	public static Button mDummyBookingButton;
	public static Button mDummyPromotionsButton;
	public static Button mDummyGamesButton;
	public static Button mDummyMeButton;
	/**
	 * Unread badges for promotions and games; the click handlers hide them once the matching tab
	 * is opened.
	 */
	public static TextView mPromtionsPushCountTextView;
	public static TextView mGamessPushCountTextView;
	/**
	 * Set in onCreate and passed to savePreferences when a dummy button resets a saved count.
	 */
	public  static INetTabActivity context;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inet_common_tab_layout);

        mDummyBookingButton = (Button)findViewById(R.id.dummy_booking_tab_button);
        mDummyPromotionsButton = (Button)findViewById(R.id.dummy_promotions_tab_button);
        mDummyGamesButton = (Button)findViewById(R.id.dummy_games_tab_button);
        mDummyMeButton = (Button)findViewById(R.id.dummy_me_tab_button);
        
        // These two are visible and listening in every mode, so taps on them always go through
        // onClick.
        mDummyPromotionsButton.setVisibility(View.VISIBLE);
        mDummyGamesButton.setVisibility(View.VISIBLE);
        
        mDummyPromotionsButton.setOnClickListener(this);
        mDummyGamesButton.setOnClickListener(this);
        
        mPromtionsPushCountTextView = (TextView)findViewById(R.id.promotions_push_count_textview);
        mGamessPushCountTextView = (TextView)findViewById(R.id.games_push_count_textview);
        
        // Assigned before the tabs are built so the static reference is ready before any click can
        // arrive.
        context = this;
        
        
        tabHost = getTabHost();
        
        getIntent=getIntent();
        
        if(getIntent != null){
        	getExtrasString = getIntent.getExtras().getString("type");
        }
        
        mTabHost = getTabHost();


        // Each tab intent carries FLAG_ACTIVITY_CLEAR_TOP and a "content" extra naming its tab;
        // refreshTabs builds identical ones.
        bookingIntent = new Intent(this,BookingTabActivityGroup.class);
        bookingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        promotionsIntent = new Intent(this,PromotionsTabActivityGroup.class);
        promotionsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        gamesIntent = new Intent(this,GamesTabActivtyGroup.class);
        gamesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
       	meIntent = new Intent(this,MeTabActivityGroup.class);
       	meIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	
       	bookingIntent.putExtra("content","booking");
       	promotionsIntent.putExtra("content","promotions");
       	gamesIntent.putExtra("content","games");
        
        // "skip" gives the Me tab content "skip" and turns on the booking dummy button, whose tap
        // only shows a toast; "new_user" hides it; any other non-empty value means
        // "existing_user". An empty string leaves the Me intent with no content extra and the
        // booking button as the layout set it.
        if(!getExtrasString.equals("")){
        	if(getExtrasString.equalsIgnoreCase("skip")){
        		meIntent.putExtra("content","skip");
        		mDummyBookingButton.setVisibility(View.VISIBLE);
                mDummyBookingButton.setOnClickListener(this);
        	}
        	else if(getExtrasString.equalsIgnoreCase("new_user")){
        		mDummyBookingButton.setVisibility(View.INVISIBLE);
        		meIntent.putExtra("content","new_user");
        	}
        	else{
        		mDummyBookingButton.setVisibility(View.INVISIBLE);
        		meIntent.putExtra("content","existing_user");
        	}
        }

      //----- Setting up tabhost with its content.
        tabHost.addTab(tabHost.newTabSpec("booking_tab")
                .setIndicator("Booking",getResources().getDrawable(R.drawable.booking_tab_selector))
                .setContent(new Intent(bookingIntent)));
        // The order of these addTab calls fixes the indices 0 booking, 1 promotions, 2 games, 3 me
        // that onTabChanged and refreshTabs compare against, so reordering tabs means updating
        // those numbers.
        tabHost.addTab(tabHost.newTabSpec("promotions_tab")
                .setIndicator("Promotions",getResources().getDrawable(R.drawable.promotions_tab_selector))
                .setContent(new Intent(promotionsIntent)));
        tabHost.addTab(tabHost.newTabSpec("games_tab")
                .setIndicator("Games",getResources().getDrawable(R.drawable.games_tab_selector))
                .setContent(new Intent(gamesIntent)));
        tabHost.addTab(tabHost.newTabSpec("me_tab")
                .setIndicator("Me",getResources().getDrawable(R.drawable.me_tab_selector))
                .setContent(new Intent(meIntent)));
        
        // Setting up the tab background
        for(int i=0;i<tabHost.getTabWidget().getChildCount();i++) 
        {
            // Every tab indicator gets the same background and text color state list, in both
            // onCreate and refreshTabs.
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.personinfobottom); 

                //-- Set text color
           tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
           tv.setTextColor(this.getResources().getColorStateList(R.color.tab_text_color));
        }

        tabHost.setCurrentTab(3); // Start on the Me tab
        // The listener is attached after the first selection, so neither addTab's automatic pick
        // of tab 0 nor the switch to tab 3 runs onTabChanged, and the Constants flags keep their
        // earlier values at startup.
        tabHost.setOnTabChangedListener(this);   
	}

	@Override
	public void onTabChanged(String tabId) {
		
		  // Works from the current index, not tabId, so it depends on the tab order fixed when the
		  // tabs are added.
		  int i = tabHost.getCurrentTab();
	      System.out.println("current tab = " +i);
	      
	      // Booking (0) sets both booking flags true and Me (3) sets them false; both null the
	      // same four Utils contexts, while promotions (1) and games (2) leave everything
	      // unchanged.
	      if(i == 0){
	    	  Constants.IS_BOOKING_TAB_SELECT = true;
	    	  Constants.IS_BOOKING_DISPLAYED = true;
	    	  Utils.mPromotionsContext = null;
		      Utils.mGamesContext = null;
		      Utils.mGameBadgeContext = null;
		      Utils.mPromotionsBadgeContext = null;
		      
	      }else if(i ==1){
	    	  // promotions tab: no state change
	      }else if(i ==2){
	    	  // games tab: no state change
	      }
	      else if(i ==3){
	    	  Constants.IS_BOOKING_TAB_SELECT = false;
	    	  Constants.IS_BOOKING_DISPLAYED = false;
	    	  Utils.mPromotionsContext = null;
	    	  Utils.mGamesContext = null;
	    	  Utils.mGameBadgeContext = null;
		      Utils.mPromotionsBadgeContext = null;
	      }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shown only in "skip" mode; it displays a toast and switches no tab.
		case R.id.dummy_booking_tab_button:
			Toast.makeText(this, "Member function \nPlease create a WangyuID.", Toast.LENGTH_LONG).show();
			break;
		// Drops the games contexts and both badge contexts, keeps mPromotionsContext, then
		// rebuilds the tabs with promotions selected.
		case R.id.dummy_promotions_tab_button:
			Utils.mGamesContext = null;
			Utils.mGameBadgeContext = null;
		    Utils.mPromotionsBadgeContext = null;
			// Must come before refreshTabs, otherwise addTab would append four more tabs and leave
			// eight.
			tabHost.clearAllTabs();
			// Only "skip" or "existing_user" is passed here, so a "new_user" Me tab becomes
			// "existing_user" after this rebuild.
			if(Constants.IS_SKIP == true){
				refreshTabs("skip","promotions");
			}
			else{
				refreshTabs("existing_user","promotions");
			}
			
			// With the listener still attached, adding the first tab selects tab 0 and runs
			// onTabChanged, which sets IS_BOOKING_TAB_SELECT and IS_BOOKING_DISPLAYED. This resets
			// them: the booking list is not displayed, and it is not selected when not logged in.
			Constants.IS_BOOKING_DISPLAYED = false;
			if(Constants.IS_ALREADY_LOGIN == false){
				Constants.IS_BOOKING_TAB_SELECT = false;
			}
			
			Constants.IS_PROMOTIONS_CLICKED = true;
			// An empty count is the case GCMIntentService.onMessage checks for, so the next
			// promotion push is counted as 1.
			INetBookingPreferences.savePreferences(INetTabActivity.context,"promotions_count", "");
			
			//Delete shared preferences and notifications
			ArrayList<PushNotificationResponse> promotionPushResponse = new ArrayList<PushNotificationResponse>();
			try {
				// The stored list is read only to be emptied and saved back; if it is null or
				// already empty nothing is written.
				promotionPushResponse =  (ArrayList<PushNotificationResponse>) ObjectSerializer.deserialize(INetBookingPreferences.getPreferences(INetTabActivity.this,"promotions_push_list"));
				
				if(promotionPushResponse != null && promotionPushResponse.size() > 0){
					promotionPushResponse.clear();
					INetBookingPreferences.savePreferences(this,"promotions_push_list", ObjectSerializer.serialize(promotionPushResponse));
				}
				
				if(Constants.IS_PROMOTIONS_CLICKED == true){
					if(mPromtionsPushCountTextView != null){
						if(mPromtionsPushCountTextView.getVisibility()==View.VISIBLE){
							mPromtionsPushCountTextView.setVisibility(View.INVISIBLE);
						}
					}
				}
				// This static manager is set only in GCMIntentService.generateNotification, so it
				// stays null until a notification has been posted in this process; IDs 0 and 1 are
				// the promotion and game notifications, and both are dismissed here.
				if(GCMIntentService.notificationManager != null){
					GCMIntentService.notificationManager.cancel(0); // to cancel notification for promotions.
					GCMIntentService.notificationManager.cancel(1); //to cancel notification for games.
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
		 	 break;
		// Mirrors the promotions branch with the roles swapped: promotions contexts are dropped
		// and the games tab is selected.
		case R.id.dummy_games_tab_button:
			Utils.mPromotionsContext=null;
			Utils.mGameBadgeContext = null;
			Utils.mPromotionsBadgeContext = null;
			tabHost.clearAllTabs();
			if(Constants.IS_SKIP == true){
				refreshTabs("skip","games");
			}
			else{
				refreshTabs("existing_user","games");
			}
			
			// Selecting tab 0 while the tabs are re-added runs onTabChanged, so these flags are
			// reset here just as in the promotions branch.
			Constants.IS_BOOKING_DISPLAYED = false;
			if(Constants.IS_ALREADY_LOGIN == false){
				Constants.IS_BOOKING_TAB_SELECT = false;
			}
			
			Constants.IS_GAMES_CLICKED = true;
			
			// Lets GCMIntentService.onMessage restart the games count at 1 on the next game push.
			INetBookingPreferences.savePreferences(INetTabActivity.context,"games_count", "");
			
			//Delete shared preferences and notifications
			ArrayList<PushNotificationResponse> gamesPushResponse = new ArrayList<PushNotificationResponse>();
			try {
				gamesPushResponse = (ArrayList<PushNotificationResponse>) ObjectSerializer.deserialize(INetBookingPreferences.getPreferences(INetTabActivity.this,"games_push_list"));
				
				if(gamesPushResponse != null && gamesPushResponse.size() > 0){
					gamesPushResponse.clear();
					INetBookingPreferences.savePreferences(this,"games_push_list", ObjectSerializer.serialize(gamesPushResponse));
				}
				
				if(Constants.IS_GAMES_CLICKED == true){
					if(mGamessPushCountTextView != null){
						if(mGamessPushCountTextView.getVisibility()==View.VISIBLE){
							mGamessPushCountTextView.setVisibility(View.INVISIBLE);
						}
					}
				 }
				 // Tapping games also cancels the promotion notification, the same as the
				 // promotions branch.
				 if(GCMIntentService.notificationManager != null){
					 GCMIntentService.notificationManager.cancel(1); //to cancel notification for games.
					 GCMIntentService.notificationManager.cancel(0); // to cancel notification for promotions.
					 
				}
				 
				
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			break;
		
		}
	}

	 /**
	  * Rebuilds the four tabs the same way onCreate does, but takes the mode from type instead of
	  * the intent and selects a tab from from; the caller must call clearAllTabs first.
	  */
	 private int refreshTabs(String type,String from){
		 
	        tabHost = getTabHost();
	        
	        // Overwrites the mode kept from onCreate, so later rebuilds use the mode passed in
	        // here.
	        getExtrasString = type;
	        
	        mTabHost = getTabHost();


	        bookingIntent = new Intent(this,BookingTabActivityGroup.class);
	        bookingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	        promotionsIntent = new Intent(this,PromotionsTabActivityGroup.class);
	        promotionsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	        gamesIntent = new Intent(this,GamesTabActivtyGroup.class);
	        gamesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	       	meIntent = new Intent(this,MeTabActivityGroup.class);
	       	meIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	       	bookingIntent.putExtra("content","booking");
	       	promotionsIntent.putExtra("content","promotions");
	       	gamesIntent.putExtra("content","games");
	        
	        if(!getExtrasString.equals("")){
	        	if(getExtrasString.equalsIgnoreCase("skip")){
	        		meIntent.putExtra("content","skip");
	        		mDummyBookingButton.setVisibility(View.VISIBLE);
	                mDummyBookingButton.setOnClickListener(this);
	        	}
	        	else if(getExtrasString.equalsIgnoreCase("new_user")){
	        		mDummyBookingButton.setVisibility(View.INVISIBLE);
	        		meIntent.putExtra("content","new_user");
	        	}
	        	else{
	        		mDummyBookingButton.setVisibility(View.INVISIBLE);
	        		meIntent.putExtra("content","existing_user");
	        	}
	        }

	      //----- Setting up tabhost with its content.
	        tabHost.addTab(tabHost.newTabSpec("booking_tab")
	                .setIndicator("Booking",getResources().getDrawable(R.drawable.booking_tab_selector))
	                .setContent(new Intent(bookingIntent)));
	        tabHost.addTab(tabHost.newTabSpec("promotions_tab")
	                .setIndicator("Promotions",getResources().getDrawable(R.drawable.promotions_tab_selector))
	                .setContent(new Intent(promotionsIntent)));
	        tabHost.addTab(tabHost.newTabSpec("games_tab")
	                .setIndicator("Games",getResources().getDrawable(R.drawable.games_tab_selector))
	                .setContent(new Intent(gamesIntent)));
	        tabHost.addTab(tabHost.newTabSpec("me_tab")
	                .setIndicator("Me",getResources().getDrawable(R.drawable.me_tab_selector))
	                .setContent(new Intent(meIntent)));
	        
	        // Setting up the tab background
	        for(int i=0;i<tabHost.getTabWidget().getChildCount();i++) 
	        {
	            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.personinfobottom); 

	                //-- Set text color
	           tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
	           tv.setTextColor(this.getResources().getColorStateList(R.color.tab_text_color));
	        }
	        // "promotions" maps to 1, "games" to 2, anything else to 3; for example
	        // refreshTabs("skip","games") selects tab 2, and onTabChanged then sees index 2 and
	        // changes nothing.
	        int currentTab;
	        if(from.equalsIgnoreCase("promotions")){
	        	currentTab = 1;
	        }
	        else if(from.equalsIgnoreCase("games")){
	        	currentTab = 2;
	        }
	        else{
	        	currentTab = 3;
	        }

	        // The listener is still attached at this point, so this selection runs onTabChanged as
	        // well.
	        tabHost.setCurrentTab(currentTab);
	        return currentTab;

	 }
}
