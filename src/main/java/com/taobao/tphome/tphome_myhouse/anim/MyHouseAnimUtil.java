package com.taobao.tphome.tphome_myhouse.anim;

import android.app.Activity;
import android.view.View;

/**
 * The my-house page's enter and exit: the page fades and grows in, and fades and shrinks out
 * before its activity finishes.
 */
public class MyHouseAnimUtil {

    private static final long DURATION = 300L;

    public static void playEnter(Activity activity, View rootView) {
        rootView.setAlpha(0f);
        rootView.setScaleX(0.9f);
        rootView.setScaleY(0.9f);
        rootView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }

    public static void playExit(final Activity activity, View rootView) {
        rootView.animate().alpha(0f).scaleX(0.9f).scaleY(0.9f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }).start();
    }
}
