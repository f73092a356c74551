/*
 * Another entry point to the same Application that AppContext2 returns.
 */
package com.taobao.homeai;

import android.app.Application;

/**
 * 类说明：全局 Application，同 AppContext2
 */
public class AppGlobals {

    public static Application getApplication() {
        return AppContext2.getApplication();
    }
}
