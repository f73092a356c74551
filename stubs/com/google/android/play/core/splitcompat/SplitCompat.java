// Stand-in for Play Core's SplitCompat (Google Play dynamic delivery, an app-store service this host has not): no
// split module is ever downloaded here, so an activity has no split code or resources to take in.
package com.google.android.play.core.splitcompat;

import android.content.Context;

public class SplitCompat {

    /** Makes the installed splits available to the activity: there are none, so nothing is added. */
    public static boolean installActivity(Context context) {
        return context != null;
    }
}
