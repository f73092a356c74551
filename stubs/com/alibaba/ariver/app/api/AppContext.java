// Stand-in for the mini-app engine (Ariver, a host this build has not): the Android context a mini-app runs in.
package com.alibaba.ariver.app.api;

import android.content.Context;

public class AppContext {
    private final Context context;

    public AppContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
