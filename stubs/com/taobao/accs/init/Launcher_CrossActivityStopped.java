// Stand-in for the ACCS push SDK's launch step Launcher_CrossActivityStopped.
package com.taobao.accs.init;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

public class Launcher_CrossActivityStopped implements Serializable {

    public void init(Application application, HashMap<String, Object> params) {
        // No SDK stands behind this stand-in: nothing is set up.
    }
}
