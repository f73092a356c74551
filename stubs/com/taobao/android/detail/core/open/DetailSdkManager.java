// Stand-in for the detail SDK's instance manager (com.taobao.android.detail.core.open):
// one DetailSdk per page.
package com.taobao.android.detail.core.open;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class DetailSdkManager {
    private static final Map<Context, DetailSdk> SDKS = new WeakHashMap<>();

    public static synchronized DetailSdk getSdk(Context context) {
        DetailSdk sdk = SDKS.get(context);
        if (sdk == null) {
            sdk = new DetailSdk();
            SDKS.put(context, sdk);
        }
        return sdk;
    }
}
