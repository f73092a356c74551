// Stand-in for the message UI kit's DisplayUtil: dp to pixels on the app's screen.
package com.taobao.message.uikit.util;

import android.content.res.Resources;

public class DisplayUtil {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
