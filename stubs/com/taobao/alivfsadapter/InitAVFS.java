// Stand-in for the AliVFS file-cache SDK's launch step.
package com.taobao.alivfsadapter;

import android.app.Application;

import com.taobao.alivfssdk.cache.AVFSCacheManager;

import java.io.Serializable;
import java.util.HashMap;

public class InitAVFS implements Serializable {

    public void init(Application application, HashMap<String, Object> params) {
        AVFSCacheManager.getInstance().init(application);
    }
}
