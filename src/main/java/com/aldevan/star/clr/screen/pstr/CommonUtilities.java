package com.aldevan.star.clr.screen.pstr;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class used to communicate with the demo server.
 */
public final class CommonUtilities {

    static final String SENDER_ID = "YOUR_SENDER_ID"; // Place here your Google project id

    // give your server registration url here
    static final String SERVER_URL = "http://server.example/gcm_server_php/register.php";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Example GCM";

    /**
     * Broadcast action used by displayMessage. Receivers must register for exactly this string and
     * read the text under EXTRA_MESSAGE.
     */
    static final String DISPLAY_MESSAGE_ACTION ="com.frontlink.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     * 
     * @param context
     *            application's context.
     * @param message
     *            message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
