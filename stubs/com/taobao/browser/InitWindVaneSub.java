// Stand-in for the Taobao browser module: its part of the WindVane start.
package com.taobao.browser;

import android.app.Application;

import java.util.HashMap;

public class InitWindVaneSub {

    public void init(Application application, HashMap<String, Object> params) {
    }
}
