// Stand-in for the Triver engine's switch of offline packages (ZCache) for mini-apps: on once the offline-package
// engine has started with the app's context.
package com.alibaba.triver;

import android.content.Context;

import com.taobao.zcache.ZCacheEngine;

public class ZCacheEnabledChecker {

    /** The mini-app framework's model once it is loaded (AppxLoader sets it). */
    public static com.alibaba.ariver.resource.api.models.AppModel appxModel;

    /** Opens the URL (a mini-app page) through the app's navigation, with the start values. */
    public static void openUrl(Context context, android.net.Uri uri, android.os.Bundle startParams) {
        com.taobao.android.nav.Nav.from(context).withExtras(startParams).toUri(uri);
    }

    public static boolean isEnabled(Context context) {
        return context != null && ZCacheEngine.getContext() != null;
    }
}
