/*
 * Application entry that hands process startup to a launch delegate: attachBaseContext builds it
 * for a cold launch of the current process and forwards the call, and onCreate forwards after
 * super.onCreate.
 */
package com.taobao.tphome.homepage;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.launcher.bootstrap.LaunchConfig;
import com.taobao.android.launcher.bootstrap.LaunchDelegate;
import com.taobao.android.launcher.bootstrap.ProxyLaunchDelegate;
import com.taobao.android.lifecycle.PanguApplication;

public class TPHomeApplication extends PanguApplication {

    private LaunchDelegate launchDelegate;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String packageName = base.getPackageName();
        String processName = Application.getProcessName();
        // Falls back to the package name when the process name is empty.
        if (TextUtils.isEmpty(processName)) {
            processName = packageName;
        }
        // The delegate is bound here, so the launch stages follow the Application's own order.
        launchDelegate = new ProxyLaunchDelegate.DelegateFactory(this, new LaunchConfig(packageName, processName, "cold")).createDelegate();
        launchDelegate.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Relies on attachBaseContext having run first, as Android calls it before onCreate;
        // without that call launchDelegate would be null.
        launchDelegate.onCreate();
    }
}
