package com.taobao.taopai.business.util;

import java.util.Locale;

/**
 * Elapsed time with its hundredths, for counters that run while recording.
 */
public class TimeFormat {

    /**
     * 65430 ms gives "01:05.43".
     */
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d.%02d", seconds / 60, seconds % 60, (millis % 1000) / 10);
    }
}
