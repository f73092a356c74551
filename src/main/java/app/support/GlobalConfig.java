/*
 * Process-wide static flags and a JSON config that any code can read or overwrite; config stays
 * null until assigned.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;

public class GlobalConfig {
    public static JSONObject config;
    public static boolean isTablet = false;
    public static boolean isDebug = false;
    public static boolean isPreview = false;
    public static boolean enableCache = true;
    public static boolean enableLogging = true;
    public static boolean isOffline = false;
}
