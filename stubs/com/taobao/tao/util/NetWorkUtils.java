// Stand-in for the Taobao utility library's device checks: a low-end phone is one the system marks low on memory.
package com.taobao.tao.util;

import android.app.ActivityManager;
import android.content.Context;

import com.taobao.tao.Globals;

public class NetWorkUtils {

    public static boolean isLowendPhone() {
        ActivityManager manager = (ActivityManager) Globals.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }
}
