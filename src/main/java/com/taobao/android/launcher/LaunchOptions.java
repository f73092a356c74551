package com.taobao.android.launcher;

/**
 * The options of a launcher pool that its listener may change.
 */
public class LaunchOptions {

    public int coreSize;

    /**
     * Thread priority of the pool's threads.
     */
    public int priority;

    /**
     * 1 lets idle core threads end.
     */
    public int mode;
}
