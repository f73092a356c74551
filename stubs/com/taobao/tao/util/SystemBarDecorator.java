// Stand-in for the platform SystemBarDecorator: status-bar height, immersive status bar and fitting the content root.
package com.taobao.tao.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarDecorator {

    private final Activity mActivity;

    public SystemBarDecorator(Activity activity) {
        mActivity = activity;
    }

    /** The system bars' sizes. */
    public static class SystemBarConfig {
        public static int getStatusBarHeight(Context context) {
            return SystemBarDecorator.getStatusBarHeight(context);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 1 when the window draws behind a translucent status bar, 0 otherwise. */
    public int getType() {
        if (mActivity == null) {
            return 0;
        }
        int flags = mActivity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0 ? 1 : 0;
    }

    /** Draws behind the status bar with light status-bar icons. */
    public void enableImmersiveStatusBar() {
        enableImmersiveStatusBar(false);
    }

    /** Draws behind the status bar; {@code darkText} asks for dark status-bar icons on a light page. */
    public void enableImmersiveStatusBar(boolean darkText) {
        if (mActivity == null) {
            return;
        }
        Window window = mActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
        View decor = window.getDecorView();
        int vis = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= 23) {
            vis = darkText ? vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(vis);
    }

    /** Pads the content root below the system bars when {@code enable}. */
    public void enableFitsWindowsOnRoot(boolean enable) {
        if (mActivity == null) {
            return;
        }
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(enable);
        }
    }

    /** Colours the status bar; {@code darkText} asks for dark status-bar icons. */
    public void setStatusBarColor(int color, boolean darkText) {
        if (mActivity == null) {
            return;
        }
        Window window = mActivity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int vis = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkText ? vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
