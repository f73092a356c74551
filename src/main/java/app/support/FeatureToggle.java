/*
 * Reports whether the running application was built debuggable, from its ApplicationInfo flags;
 * isEnabled and isDebug give the same answer.
 */
package app.support;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.taobao.tao.Globals;

/**
 * The debug-only features: on when the installed app is debuggable.
 */
public class FeatureToggle {

    public static boolean isDebuggable() {
        Application application = Globals.getApplication();
        // With no Application available yet the answer is false.
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isEnabled() {
        return isDebuggable();
    }

    public static boolean isDebug() {
        return isDebuggable();
    }
}
