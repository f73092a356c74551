// Stand-in for the AliVFS file-cache SDK's launch step.
package com.taobao.alivfsadapter;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

public class InitAVFS implements Serializable {

    public void init(Application application, HashMap<String, Object> params) {
        // No SDK stands behind this stand-in: nothing is set up.
    }
}
