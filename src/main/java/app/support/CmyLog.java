/*
 * Logs through c.b().a only when tag and message are both non-empty, c.b() is not null and
 * isDebugMode is false; debugLog runs the same checks but makes no log call.
 */
package app.support;

import android.text.TextUtils;

public class CmyLog {
    public static void info(String tag, String message) {
         if (false == canLog(tag, message)) {
            return;
        }
        com.taobao.android.bifrost.protocal.c.b().a(tag, message);
    }

    public static void debugLog(String tag, String message) {
        if (false == canLog(tag, message)) {
            return;
        }
        com.taobao.android.bifrost.protocal.c.b();
    }

    private static boolean canLog(String tag, String message) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return false;
        }

        if (com.taobao.android.bifrost.protocal.c.b() == null) {
            return false;
        }

        // While isDebugMode returns true, canLog returns false, so info writes nothing.
        if (isDebugMode()) {
            return false;
        }
        return true;
    }

    public static boolean isDebugMode() {
        return com.taobao.android.bifrost.protocal.c.f().b();
    }
}
