/*
 * Runs a fixed startup sequence with the Application. It turns on PhenixSettings and
 * FeatureSwitches, gets the APSecuritySdk instance for the application and then registers a
 * SecurityBgChecker. It reports the CPU architecture as a custom iHome_cpu event and finally
 * initializes TTFManager and InitDebugTool. A set $ipChange takes over each method through
 * ipc$dispatch.
 */
package com.taobao.homeai.launcher;

import android.app.Application;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.monitor.terminator.common.a_2;
import com.taobao.tphome.ttf.TTFManager;

import java.io.Serializable;
import java.util.HashMap;

import app.support.ConfigPreloader;
import app.support.CpuInfo;
import app.support.FeatureSwitches;
import app.support.MonitorInitializer;
import app.support.PhenixSettings;
import app.support.SecurityBgChecker;

public class InitPhenix implements Serializable {
    public static transient volatile IpChange $ipChange;

    public void init(Application application, HashMap<String, Object> env) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, env});
            return;
        }
        PhenixSettings.setEnabled(true);
        FeatureSwitches.setEnabled(true);
        APSecuritySdk.getInstance(application);
        APSecuritySdk.registerBgChecker(new SecurityBgChecker());
        HashMap<String, String> args = new HashMap<>();
        // The value from CpuInfo.getCpuArch() goes through String.valueOf under the key cpuArch,
        // so the tracked map holds text whatever type the value has.
        args.put("cpuArch", String.valueOf(CpuInfo.getCpuArch()));
        EventTrackUtils.trackCustomEvent("iHome_cpu", "cpuArch", args);
        TTFManager.getInstance().init(application);
        new InitDebugTool().init(application);
    }

    /**
     * The application goes only to a_2.a().a, which runs first. envs goes only to
     * MonitorInitializer, created after ConfigPreloader.
     */
    private void initWhiteScreen(Application application, HashMap<String, Object> envs) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initWhiteScreen.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, envs});
            return;
        }
        a_2.a().a(application);
        new ConfigPreloader().initialize();
        new MonitorInitializer(envs).initialize();
    }
}
