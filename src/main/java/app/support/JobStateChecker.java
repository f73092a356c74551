package app.support;

import com.taobao.android.launcher.common.SwitchConfig;

/**
 * Whether a launch stage is switched off, by the launcher switch "skip_" plus the stage name.
 */
public class JobStateChecker {

    public static boolean shouldSkip(String stageName) {
        return SwitchConfig.get("skip_" + stageName, false);
    }
}
