package com.taobao.monitor.adapter;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The first APM step, run on the caller's thread before TBAPMAdapterLauncherPart2.
 */
public class TMAPMInitiator implements Serializable {

    public void init(Application application, HashMap<String, Object> params) {
        // Without the APM SDK there is no page or launch monitor to set up.
    }
}
