package com.taobao.android.detail.core.detail.kit.utils;

/**
 * The memory the app's heap can still take, in KB.
 */
public class MemoryUtils {

    public static long getAvailableMemory() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())) / 1024;
    }
}
