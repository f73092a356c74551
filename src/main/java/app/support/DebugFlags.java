package app.support;

import com.taobao.weex.WXEnvironment;

/**
 * Debug-only measurements run in a debuggable build only.
 */
public class DebugFlags {

    public static boolean isEnabled() {
        return WXEnvironment.isApkDebugable();
    }
}
