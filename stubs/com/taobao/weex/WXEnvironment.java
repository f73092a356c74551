// Stand-in for the Weex rendering engine: its environment (debug flag, CPU support, custom options).
package com.taobao.weex;

import java.util.HashMap;
import java.util.Map;

public class WXEnvironment {

    private static final Map<String, String> CUSTOM_OPTIONS = new HashMap<>();
    public static boolean sApkDebugable;

    public static boolean isApkDebugable() {
        return sApkDebugable;
    }

    /** The stand-in renders on any CPU. */
    public static boolean isCPUSupport() {
        return true;
    }

    /** Weex pages can be shown: the stand-in renders them on any CPU. */
    public static boolean isSupport() {
        return isCPUSupport();
    }

    public static void addCustomOptions(String key, String value) {
        CUSTOM_OPTIONS.put(key, value);
    }

    public static Map<String, String> getCustomOptions() {
        return CUSTOM_OPTIONS;
    }
}
