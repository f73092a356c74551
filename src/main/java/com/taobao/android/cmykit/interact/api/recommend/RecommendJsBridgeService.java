/*
 * Maps a bridge action name to the recommend bridge class so the bridge can be looked up by name.
 * The service itself cannot be bound, because onBind returns null.
 */
package com.taobao.android.cmykit.interact.api.recommend;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.taobao.windvane.jsbridge.b;
import android.taobao.windvane.jsbridge.c;
import android.text.TextUtils;

public class RecommendJsBridgeService extends Service implements b {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public Class<? extends c> getBridgeClass(String action) {
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        // The match is case-sensitive, so any other spelling yields null.
        if (action.equals(RecommendJsBridge.PLUGIN_NAME)) {
            return RecommendJsBridge.class;
        } else {
            return null;
        }
    }
}
