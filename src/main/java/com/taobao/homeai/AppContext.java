/*
 * Returns the application from AppContext2 as a plain Context.
 */
package com.taobao.homeai;

import android.content.Context;

/**
 * 类说明：应用上下文，同 AppContext2
 */
public class AppContext {

    public static Context getContext() {
        return AppContext2.getApplication();
    }
}
