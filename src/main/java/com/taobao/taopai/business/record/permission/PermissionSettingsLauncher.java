package com.taobao.taopai.business.record.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page of this app's settings, where a permission the user refused for good can
 * still be granted.
 */
public class PermissionSettingsLauncher {

    private final Context context;

    public PermissionSettingsLauncher(Context context) {
        this.context = context;
    }

    public void launch() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
