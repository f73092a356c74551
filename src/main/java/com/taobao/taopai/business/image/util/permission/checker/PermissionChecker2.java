/*
 * Reports whether every permission in the array is granted to the context, stopping at the first
 * one that is not; an empty array yields true because the loop never runs.
 */
package com.taobao.taopai.business.image.util.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app holds permissions.
 */
public class PermissionChecker2 {

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
