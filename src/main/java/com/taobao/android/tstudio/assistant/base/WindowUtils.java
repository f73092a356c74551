/*
 * Window helpers: one colours the status bar, flagging the window to draw system bar backgrounds
 * so the colour shows; the other lets content lay out under the status bar with stable insets.
 */
package com.taobao.android.tstudio.assistant.base;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {

    public static void setStatusBarColor(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void makeFullscreen(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
