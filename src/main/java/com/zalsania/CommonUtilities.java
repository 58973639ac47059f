package com.zalsania;

import android.content.Context;
import android.content.Intent;

import com.zalsania.utils.ApplicationUrls;

/**
 * Shared constants and helpers for push messaging.
 */
public final class CommonUtilities {

    /**
     * URL of the device registration endpoint.
     */
    public static final String SERVER_URL = ApplicationUrls.REGISTER_IN_GCM;
    
    
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Wangyu";
    

    /**
     * Intent used to display a message in the screen.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.zalsania.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";
    
    /**
     * Intent's extra that contains the message title to be displayed.
     */
    public static final String EXTRA_TITLE = "title";
    
    /**
     * Intent's extra that contains the message count to be displayed.
     */
    public static final String EXTRA_COUNT = "count";
    
    
    /**
     * Notifies UI to display a message.
     * <p>
     * This method is defined in the common helper because it's used both by
     * the UI and the background service.
     * 
     * @param context application's context.
     * @param message message to be displayed.
     * @param title title of the message.
     * @param count number of pending messages of this kind.
     */
    public static void displayMessage(Context context, String message, String title, String count) {
        // The count is put as a String extra, so receivers must read it with getStringExtra, not
        // getIntExtra.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_COUNT, count);
        intent.putExtra(EXTRA_TITLE, title);
        // Only receivers registered for DISPLAY_MESSAGE_ACTION get this, and nothing here checks
        // whether any is listening.
        context.sendBroadcast(intent);
    }
}
