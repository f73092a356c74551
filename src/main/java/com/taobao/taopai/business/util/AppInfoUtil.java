package com.taobao.taopai.business.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app as the material requests name it: its version as a number.
 */
public class AppInfoUtil {

    /** The app's version for the material lists: its first two version numbers ("2.5.1" gives 25). */
    public static int getAppInfo(Context context) {
        return getAppVersion(context, 2);
    }

    /** The first parts of the version name as one number; 0 when it can't be read. */
    public static int getAppVersion(Context context, int parts) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String[] numbers = name.split("\\.");
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < Math.min(parts, numbers.length); i++) {
                digits.append(numbers[i].replaceAll("\\D", ""));
            }
            return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
        } catch (PackageManager.NameNotFoundException | NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
