package com.taobao.monitor.adapter;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

public class TBAPMAdapterLauncherPart2 implements Serializable {

    public void init(Application application, HashMap<String, Object> params) {
        // The second APM step has nothing left to set up without the APM SDK.
    }
}
