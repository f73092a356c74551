/*
 * Opens WebViewActivity on a given URL with a punishDelay flag, keeping the caller's callback in a
 * static field.
 */
package com.ali.user.mobile.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ali.user.mobile.filter.LoginFilterCallback;

public class PunishDelayHandler {

    /**
     * Shared static state that any later call overwrites.
     */
    public static LoginFilterCallback sCallback;

    public static void openPunishPage(Context context, String url, LoginFilterCallback callback) {
        sCallback = callback;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("UrlKey", url);
        intent.putExtra("punishDelay", true);
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


}
