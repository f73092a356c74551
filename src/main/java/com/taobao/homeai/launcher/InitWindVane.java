/*
 * Fills an h parameter object from the application and a config map, then starts WindVaneSDK and
 * its package-app support. init forwards to initWindVaneFirst, which reads each config entry in
 * its own try block, so a null config or a missing or mistyped entry leaves that field unset
 * instead of ending startup. The environment index decides both the SDK environment mode and which
 * config key supplies field e. Bridge registrations run next, then WindVaneSDK.init receives the
 * filled object with the path field, and the package-app config and manager are set up last.
 */
package com.taobao.homeai.launcher;

import android.app.Application;
import android.taobao.util.d;
import android.taobao.util.f;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.h;
import android.taobao.windvane.extra.jsbridge.b;
import android.taobao.windvane.monitor.g;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.jsbridge.JsBridgeInitializer;
import com.ut.device.UTDevice;

import java.io.Serializable;
import java.util.HashMap;

import app.support.PackageAppConfig;
import app.support.PackageAppManager;
import app.support.PackageAppService;

public class InitWindVane implements Serializable {
    /**
     * When this holds an IpChange, each method below passes its name, signature and arguments to
     * ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static final String KEY_TOUT2 = " A2U/x";

    /**
     * Read from AppConfig at construction; path becomes the second argument of WindVaneSDK.init
     * and ucAppkeySecs is stored in field i.
     */
    private String path = AppConfig.ucPath;

    /**
     * uc appkeys
     */
    public String[] ucAppkeySecs = AppConfig.ucKeys;

    public void init(Application application, HashMap<String, Object> config) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("init.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, config});
        } else {
            initWindVaneFirst(application, config);
        }
    }

    private void initWindVaneFirst(Application application, HashMap<String, Object> config) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("initWindVaneFirst.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, config});
        } else {
            h initParams = new h();

            //初始化imeiimsi
            try {
                initParams.b = d.a(application);
                initParams.c = d.b(application);
            } catch (Throwable e) {
                f.a("InitWindVane", "failed to get imei & imsi");
            }

            //ttid
            try {
                initParams.a = (String) config.get("ttid");
            } catch (Throwable e) {
                f.a("InitWindVane", "failed to get ttid");
            }

            //环境
            int env = 0;
            // env keeps 0 when config is null, the entry is absent (unboxing null throws) or the
            // value is not an Integer, so each of these cases leads to the online branch.
            try {
                env = (int) config.get("envIndex");
            } catch (Throwable e) {
                f.a("InitWindVane", "failed to get envIndex");
            }
            // 0 selects ONLINE, 1 selects PRE and any other value, such as 2 or -1, selects DAILY;
            // the PRE branch reads the same onlineAppKey entry as ONLINE.
            if (env == 0) {
                //online
                try {
                    // An absent entry casts without error and leaves e null;
                    // AppPackageInfo.getAppKey() is used only when the lookup or cast throws, such
                    // as for a non-String value or a null config.
                    initParams.e = (String) config.get("onlineAppKey");
                } catch (Throwable e) {
                    f.a("InitWindVane", "failed to get onlineAppKey");
                    initParams.e = AppPackageInfo.getAppKey();
                }
                WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
            } else if (env == 1) {
                //pre
                try {
                    initParams.e = (String) config.get("onlineAppKey");
                } catch (Throwable e) {
                    initParams.e = AppPackageInfo.getAppKey();
                    f.a("InitWindVane", "failed to get onlineAppKey");
                }
                WindVaneSDK.setEnvMode(EnvEnum.PRE);
            } else {
                //daily
                try {
                    initParams.e = (String) config.get("dailyAppkey");
                } catch (Throwable e) {
                    initParams.e = AppPackageInfo.getAppKey();
                    f.a("InitWindVane", "failed to get dailyAppkey");
                }
                WindVaneSDK.setEnvMode(EnvEnum.DAILY);
            }

            initParams.f = null;

            initParams.g = AppPackageInfo.getAppTag();

            try {
                initParams.h = (String) config.get("appVersion");
            } catch (Throwable e) {
                f.a("InitWindVane", "failed to get appVersion");
            }

            initParams.i = ucAppkeySecs;

            initParams.d = UTDevice.getUtdid(application);

            // 注册 windvane hybrid module
            android.taobao.windvane.jsbridge.api.d.a();
            g.init();
            b.a();

            JsBridgeInitializer.init();
            WindVaneSDK.init(application, path, 0, initParams);
            PackageAppService.registerWvPackageAppConfig(new PackageAppConfig());
            PackageAppManager.getInstance().init(application, true);
        }
    }
}
