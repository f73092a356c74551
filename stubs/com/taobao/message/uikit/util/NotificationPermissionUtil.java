// Stand-in for the message UI kit's notification permission helper: opens the app's notification settings.
package com.taobao.message.uikit.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class NotificationPermissionUtil {
    public static void startNotifyPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }
}
