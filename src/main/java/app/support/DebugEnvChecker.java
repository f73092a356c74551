package app.support;

import android.content.Context;

import com.taobao.homeai.AppConfig;

/**
 * Whether the app runs as a debug build.
 */
public class DebugEnvChecker {

    public static boolean isDebugEnv(Context context) {
        return AppConfig.isDebug;
    }
}
