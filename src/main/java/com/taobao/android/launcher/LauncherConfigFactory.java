/*
 * Builds launcher pools by passing the arguments to the LauncherSettings constructor; create gives
 * no listener, so the pool never asks for new options, while createWithListener lets the listener
 * resize the pool before each job.
 */
package com.taobao.android.launcher;

/**
 * Builds launcher pools: name, core and maximum thread counts, thread priority.
 */
public class LauncherConfigFactory {

    public static LauncherSettings create(String name, int coreSize, int maxSize, int priority) {
        return new LauncherSettings(name, coreSize, maxSize, priority, null);
    }

    public static LauncherSettings createWithListener(String name, int coreSize, int maxSize, int priority,
                                                      LauncherSettings.Listener listener) {
        return new LauncherSettings(name, coreSize, maxSize, priority, listener);
    }
}
