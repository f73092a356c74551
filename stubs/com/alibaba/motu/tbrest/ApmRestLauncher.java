// Stand-in for the crash/APM upload channel launcher: no report server is reached here, so it only records that
// it was started with the launch params.
package com.alibaba.motu.tbrest;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;

public class ApmRestLauncher {

    public void init(Application application, HashMap<String, Object> params) {
        Log.d("ApmRestLauncher", "init " + (params == null ? "{}" : params.keySet()));
    }
}
