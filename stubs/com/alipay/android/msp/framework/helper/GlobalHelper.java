// Stand-in for the cashier SDK's global state (com.alipay.android.msp.framework.helper.GlobalHelper): the running
// application and when this process started.
package com.alipay.android.msp.framework.helper;

import android.content.Context;

import com.taobao.tao.Globals;

public class GlobalHelper {

    private static final GlobalHelper INSTANCE = new GlobalHelper();
    private final long processStart = System.currentTimeMillis();

    public static GlobalHelper getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return Globals.getApplication();
    }

    /** Milliseconds since the cashier SDK was first used in this process. */
    public String getProcessTime() {
        return String.valueOf(System.currentTimeMillis() - processStart);
    }
}
