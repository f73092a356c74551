// Stand-in for the uploader SDK's global set-up: a(context) hands the SDK the app's context once at start.
package com.uploader.export;

import android.content.Context;

public class UploaderGlobal {
    private static Context context;

    public static void a(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
