/*
 * Resolves bridge classes by name: only the name in CommentBizPlugin.PLUGIN_NAME maps to
 * CommentBizPlugin, and empty or unknown names yield null.
 */
package com.taobao.android.community.comment.jsbridge;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.taobao.windvane.jsbridge.b;
import android.taobao.windvane.jsbridge.c;
import android.text.TextUtils;

public class CommentBizJSBridgeService extends Service implements b {
    @Override
    public Class<? extends c> getBridgeClass(String bridgeName) {
        if (TextUtils.isEmpty(bridgeName)) {
            return null;
        } else if (bridgeName.equals(CommentBizPlugin.PLUGIN_NAME)) {
            return CommentBizPlugin.class;
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means this service accepts no bind requests.
        return null;
    }
}
