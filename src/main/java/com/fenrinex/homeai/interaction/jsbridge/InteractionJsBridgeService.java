package com.fenrinex.homeai.interaction.jsbridge;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.taobao.windvane.jsbridge.IJsBridgeService;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.text.TextUtils;

/**
 * Maps the bridge name "WVTPInteractive" to InteractionJsBridge for WindVane's bridge lookup; any
 * other name, including null or empty, yields null. onBind returns null, so the service offers no
 * IBinder.
 */
public class InteractionJsBridgeService extends Service implements IJsBridgeService {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public Class<? extends WVApiPlugin> getBridgeClass(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (name.equals("WVTPInteractive")) {
            return InteractionJsBridge.class;
        }
        return null;
    }
}
