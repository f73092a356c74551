// Stand-in for the Alipay device security SDK: one instance per process and the app's background checker.
package com.alipay.apmobilesecuritysdk.face;

import android.content.Context;

import app.support.SecurityBgChecker;

public class APSecuritySdk {

    private static volatile APSecuritySdk sInstance;

    private static volatile SecurityBgChecker sBgChecker;

    private final Context context;

    private APSecuritySdk(Context context) {
        this.context = context;
    }

    public static APSecuritySdk getInstance(Context context) {
        if (sInstance == null) {
            synchronized (APSecuritySdk.class) {
                if (sInstance == null) {
                    sInstance = new APSecuritySdk(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public static void registerBgChecker(SecurityBgChecker checker) {
        sBgChecker = checker;
    }
}
