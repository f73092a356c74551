// Stand-in for the Ultron SDK's profile points (com.taobao.android.ultron.common.utils.c, obfuscated
// name): marks a page's render stages in the log.
package com.taobao.android.ultron.common.utils;

public class c {

    public static void a(String profile, String stage) {
        ProfileLogger.trace(profile, stage);
    }

    public static void b(String profile, String stage) {
        ProfileLogger.trace(profile, stage);
    }

    public static void d(String profile, String stage) {
        ProfileLogger.traceEnd(profile, stage);
    }
}
