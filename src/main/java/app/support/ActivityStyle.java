package app.support;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

/**
 * Page style for the dark full-screen music pages: a black status bar. Written from
 * MusicSelectActivity's call (apply after super.onCreate); the category pages' ActivityInitHelper.init
 * and TPSelectMusicActivity's ActivityHelper.setup are the same call.
 */
public class ActivityStyle {

    public static void apply(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.BLACK);
        }
    }
}
