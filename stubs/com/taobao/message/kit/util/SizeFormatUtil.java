// Stand-in for the message SDK's size formatter: a byte count as K (under a megabyte) or M, one decimal.
package com.taobao.message.kit.util;

import java.util.Locale;

public class SizeFormatUtil {
    public static String bytes2KOrM(long bytes) {
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fM", bytes / (1024f * 1024f));
    }
}
