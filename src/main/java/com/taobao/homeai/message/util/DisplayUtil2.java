/*
 * Reads screen dimensions in pixels from the default display and updates a pair of unread
 * indicators, a red dot and a numeric badge.
 */
package com.taobao.homeai.message.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class DisplayUtil2 {


    /**
     * Returns 0 when the context is null or no window manager is available. Otherwise it returns
     * the default display's width in pixels, and the height method below works the same way.
     */
    public static int getScreenWidth(Context ctx) {
        int ret = 0;
        if (ctx != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager) ctx
                    .getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                manager.getDefaultDisplay().getMetrics(dm);
                ret = dm.widthPixels;
            }
        }

        return ret;
    }

    public static int getScreenHeight(Context ctx) {
        int ret = 0;
        if (ctx != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager) ctx
                    .getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                manager.getDefaultDisplay().getMetrics(dm);
                ret = dm.heightPixels;
            }
        }

        return ret;
    }

    /**
     * The red dot is always hidden and any running badge animation is cleared. A count of 0 or
     * below hides the badge and resets its text to "0". Counts from 1 to 99 are shown as is, and
     * anything above shows "99+", so 150 displays as "99+".
     */
    public static void setUnreadCount(TextView redDot, TextView unreadBadge, int count) {
        redDot.setVisibility(View.GONE);
        unreadBadge.clearAnimation();
        if (count <= 0) {
            unreadBadge.setText(String.valueOf(0));
            unreadBadge.setVisibility(View.GONE);
        } else {
            unreadBadge.setVisibility(View.VISIBLE);
            if (count > 99) {
                unreadBadge.setText("99+");
            } else {
                unreadBadge.setText(String.valueOf(count));
            }
        }
    }

}
