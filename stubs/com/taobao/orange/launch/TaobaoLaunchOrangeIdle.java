// Stand-in for Orange's launch task run when the app goes idle: with no config server, there is nothing to fetch; it makes sure
// the config store exists so reads fall back to their defaults.
package com.taobao.orange.launch;

import android.app.Application;

import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

public class TaobaoLaunchOrangeIdle {

    public void init(Application application, HashMap<String, Object> params) {
        OrangeConfig.getInstance();
    }
}
