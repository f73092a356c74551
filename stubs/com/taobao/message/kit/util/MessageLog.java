// Stand-in for the message SDK's log helper: writes to Android's log.
package com.taobao.message.kit.util;

import android.util.Log;

public class MessageLog {
    public static void e(String tag, Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            sb.append(arg);
        }
        Log.e(tag, sb.toString());
    }
}
