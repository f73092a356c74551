// Stand-in for the crash/APM rest channel's shared state under its short name: a() is the one instance, whose field
// a is the running application's context (the context the error reports are sent with).
package com.alibaba.motu.tbrest;

import android.content.Context;

import com.taobao.tao.Globals;

public class b {

    private static final b INSTANCE = new b();

    public Context a;

    public static b a() {
        if (INSTANCE.a == null) {
            INSTANCE.a = Globals.getApplication();
        }
        return INSTANCE;
    }
}
