// Stand-in for the platform TaoHelper: the install's ttid (channel id) and the free storage of the device.
package com.taobao.tao.util;

import android.content.Context;

import com.taobao.tao.Globals;

public class TaoHelper {

    /** The channel id: the application's ttid meta-data, else "" when the install names none. */
    public static String getTTID() {
        Context context = Globals.getApplication();
        if (context == null) {
            return "";
        }
        try {
            android.os.Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            Object ttid = meta == null ? null : meta.get("ttid");
            return ttid == null ? "" : String.valueOf(ttid);
        } catch (Exception e) {
            return "";
        }
    }

    /** Free space in KB where the app keeps its files (Welcome's low-storage check). */
    public static long getSystemAvailableMemorySize() {
        Context context = Globals.getApplication();
        if (context == null) {
            return 0;
        }
        return context.getFilesDir().getUsableSpace() / 1024;
    }
}
