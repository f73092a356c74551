/*
 * Maps a JS bridge name to its plugin class: "WVCmyComment" gives CommentJsBridge, and any other
 * name, including an empty or null one, gives null. The service offers no binding, because onBind
 * returns null.
 */
package com.taobao.android.cmykit.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.b;
import android.text.TextUtils;

public class CommentJsBridgeService extends Service implements b {
    @Override
    public Class<? extends WVApiPlugin> getBridgeClass(String s) {

        if (TextUtils.isEmpty(s)) {
            return null;
        }

        if (s.equals("WVCmyComment")) {
            return CommentJsBridge.class;
        }

        return null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
