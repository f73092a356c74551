// Stand-in for the Triver engine's switch of offline packages (ZCache) for mini-apps: on once the offline-package
// engine has started with the app's context.
package com.alibaba.triver;

import android.content.Context;

import com.taobao.zcache.ZCacheEngine;

public class ZCacheEnabledChecker {

    public static boolean isEnabled(Context context) {
        return context != null && ZCacheEngine.getContext() != null;
    }
}
