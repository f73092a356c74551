package com.taobao.taopai.business.util;

import java.util.Locale;

/**
 * Times as the edit page's music panel shows them.
 */
public class TPDateUtil {

    /** Milliseconds as minutes and seconds, "mm:ss" (e.g. 65000 is "01:05"). */
    public static String formatMillis(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
