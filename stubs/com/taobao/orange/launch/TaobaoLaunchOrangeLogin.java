// Stand-in for Orange's launch task run on login: with no config server, there is nothing to fetch; it makes sure
// the config store exists so reads fall back to their defaults.
package com.taobao.orange.launch;

import android.app.Application;

import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

public class TaobaoLaunchOrangeLogin {

    public void init(Application application, HashMap<String, Object> params) {
        OrangeConfig.getInstance();
    }
}
