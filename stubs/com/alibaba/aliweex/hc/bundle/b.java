// Stand-in for AliWeex (Weex host integration): the page tracking presenter of hybrid container pages.
package com.alibaba.aliweex.hc.bundle;

import android.app.Activity;

public class b {

    private final Activity activity;

    public b(Activity activity) {
        this.activity = activity;
    }

    public Activity a() {
        return activity;
    }
}
