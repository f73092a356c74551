// Stand-in for the BehaviR SDK (on-device user-behaviour collection for analytics): taps and appearances are written to
// the Android log; nothing is collected or uploaded.
package com.taobao.android.behavir;

import android.util.Log;

import java.util.Arrays;

public class BehaviR {

    private static final String TAG = "BehaviR";
    private static final BehaviR instance = new BehaviR();

    public static BehaviR getInstance() {
        return instance;
    }

    public void commitNewTap(String page, String control, String scene, String[] args) {
        Log.d(TAG, "tap " + page + "/" + control + " " + Arrays.toString(args));
    }

    public void trackAppear(String page, String control, String scene, String extra, String[] args) {
        Log.d(TAG, "appear " + page + "/" + control + " " + Arrays.toString(args));
    }
}
