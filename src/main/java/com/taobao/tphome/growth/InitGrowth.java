/*
 * Starts the growth modules in a fixed order with the given Application: the OAID helper, then the
 * OCPX manager, the app launch manager and the analysis manager. The map argument is not read.
 */
package com.taobao.tphome.growth;

import android.app.Application;

import com.taobao.tphome.growth.link.AppLaunchManager;
import com.taobao.tphome.growth.ocpx.OcpxManager;
import com.taobao.tphome.growth.user.AnalysisManager;
import com.taobao.tphome.growth.utils.OaidHelper;

import java.io.Serializable;
import java.util.HashMap;

public class InitGrowth implements Serializable {

    public void init(Application application, HashMap<String, Object> stringStringHashMap){
        OaidHelper.initOaid(application);
        OcpxManager.init(application);
        AppLaunchManager.init(application);
        AnalysisManager.init(application);
    }
}
