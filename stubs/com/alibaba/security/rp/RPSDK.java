// Stand-in for the real-person verification SDK (RPSDK): only keeps the environment it was started with.
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {

    public enum RPSDKEnv {
        RPSDKEnv_ONLINE,
        RPSDKEnv_PRE,
        RPSDKEnv_DAILY
    }

    private static RPSDKEnv sEnv = RPSDKEnv.RPSDKEnv_ONLINE;

    private static Context sContext;

    public static void initialize(RPSDKEnv env, Context context) {
        sEnv = env == null ? RPSDKEnv.RPSDKEnv_ONLINE : env;
        sContext = context == null ? null : context.getApplicationContext();
    }
}
