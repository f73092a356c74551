/*
 * Gives the app.support environment interface the shared Application from AppContext2 and a flag
 * worked out from the AppPackageInfo environment.
 */
package com.taobao.android.cmykit.protocal;

import android.app.Application;

import com.taobao.homeai.AppContext2;
import com.taobao.homeai.AppPackageInfo;

public class AppEnvironment implements app.support.AppEnvironment {
    @Override
    public Application getApplication() {
        return AppContext2.getApplication();
    }

    @Override
    public boolean isDebuggable() {
        return AppPackageInfo.getEnv() == AppPackageInfo.Env.PRODUCT;
    }
}
