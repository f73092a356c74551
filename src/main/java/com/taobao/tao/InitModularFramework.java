package com.taobao.tao;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

public class InitModularFramework implements Serializable {

    public void init(Application application, HashMap<String, Object> params) {
        // The app ships no separate modules, so there is nothing to load.
    }
}
