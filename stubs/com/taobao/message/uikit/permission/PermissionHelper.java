// Stand-in for the message ui kit's permission texts: the reason given for a request, and the notice on a denial.
package com.taobao.message.uikit.permission;

import android.content.Context;
import android.widget.Toast;

public class PermissionHelper {
    /** The reason to show for the permissions: the caller's own text. */
    public static String getRelationStr(Context context, String[] permissions, String defaultStr) {
        return defaultStr;
    }

    public static void onPermissionDenied(Context context, String[] permissions) {
        Toast.makeText(context, "未获得权限，请在系统设置中开启", Toast.LENGTH_SHORT).show();
    }
}
