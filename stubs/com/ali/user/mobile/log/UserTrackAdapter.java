// Stand-in for the user SDK's tracking adapter (com.ali.user.mobile.log.UserTrackAdapter): events are only logged; there is no analytics upload here.
package com.ali.user.mobile.log;

import android.util.Log;

import java.util.Properties;

public class UserTrackAdapter {

    private static final String TAG = "UserTrackAdapter";

    public static void sendUT(String event) {
        Log.d(TAG, "event " + event);
    }

    public static void sendUT(String event, Properties properties) {
        Log.d(TAG, "event " + event + " " + properties);
    }

    public static void sendControlUT(String page, String control) {
        Log.d(TAG, "control " + page + " " + control);
    }
}
