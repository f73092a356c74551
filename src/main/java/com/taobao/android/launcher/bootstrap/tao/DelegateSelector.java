/*
 * Chooses which AppLaunchDelegate implementation a process starts with.
 */
package com.taobao.android.launcher.bootstrap.tao;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.android.launcher.bootstrap.AppLaunchDelegate;
import com.taobao.android.launcher.bootstrap.LaunchConfig;

import app.support.LaunchChecker;

public class DelegateSelector {

    public static AppLaunchDelegate selectDelegate(Application application, LaunchConfig config) {
        AppLaunchDelegate delegate = null;
        // AlternateAppDelegate is picked only when the package name equals the process name and
        // LaunchChecker.check returns false. Because of the short-circuit &&, the check is not
        // even called when the names differ, and those processes get TaoAppDelegate.
        if (TextUtils.equals(config.packageName, config.processName) && !LaunchChecker.check(application)) {
            delegate = new AlternateAppDelegate();
        } else {
            delegate = new TaoAppDelegate();
        }
        return delegate;
    }

}
