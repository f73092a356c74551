package com.taobao.runtimepermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * A runtime permission request: a(context, permissions), then the reason shown to the user (a(String)), what runs
 * once all are granted (a(Runnable)) and what runs otherwise (b(Runnable)); b() asks. Permissions already held run
 * the granted task at once; the others are asked for on PermissionActivity.
 */
public class b {
    static b pending;

    final Context context;
    final String[] permissions;
    String rationale;
    private Runnable onGranted;
    private Runnable onDenied;

    private b(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public static b a(Context context, String[] permissions) {
        return new b(context, permissions);
    }

    public b a(String rationale) {
        this.rationale = rationale;
        return this;
    }

    public b a(Runnable onGranted) {
        this.onGranted = onGranted;
        return this;
    }

    public b b(Runnable onDenied) {
        this.onDenied = onDenied;
        return this;
    }

    public void b() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                pending = this;
                context.startActivity(new Intent(context, PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
        done(true);
    }

    void done(boolean granted) {
        Runnable task = granted ? onGranted : onDenied;
        if (task != null) {
            task.run();
        }
    }
}
