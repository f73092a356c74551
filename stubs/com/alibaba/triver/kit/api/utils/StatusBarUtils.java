// Stand-in for the Triver kit's status bar helper: dark or light status bar icons on the activity's window.
package com.alibaba.triver.kit.api.utils;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {
    public static void setDarkStatusBar(Activity activity, boolean dark) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
