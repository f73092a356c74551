package com.taobao.appbundle.activity;

import android.app.Activity;
import android.support.design.widget.Snackbar;

/**
 * Messages of the split download screen, in a bar at the bottom of the screen.
 */
public class BottomBarCallback {

    public static void showMessage(Activity activity, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }
}
