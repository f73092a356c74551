package com.taobao.taopai.business.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app as the material lists are asked for it: its version code (0 when it can't be read).
 */
public class AppInfoUtil {

    public static int getAppInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
