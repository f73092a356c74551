// Stand-in for the flash-sale SDK's error helper: the codes whose message is not shown (system and flow-control
// errors), for which the user is told the server is busy.
package com.taobao.sdk.seckill.utils;

public class BusinessUtil {
    public static boolean shieldError(String code) {
        return code == null || code.startsWith("FAIL_SYS_") || code.startsWith("ANDROID_SYS_") || code.contains("FLOW_LIMIT");
    }
}
