package com.taobao.taopai.business.session;

import android.content.Context;

/**
 * One capture or edit mission of the app, in its context.
 */
public class MissionSession {

    private final Context context;

    public MissionSession(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
