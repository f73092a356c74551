package com.taobao.android.launcher.bootstrap;

/**
 * What the Application hands to the launcher: its package, the current process and how it was
 * started.
 */
public class LaunchConfig {

    public final String packageName;

    public final String processName;

    public final String launchInfo;

    public LaunchConfig(String packageName, String processName, String launchInfo) {
        this.packageName = packageName;
        this.processName = processName;
        this.launchInfo = launchInfo;
    }
}
