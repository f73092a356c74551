// Stand-in for the message kit's server clock: the device clock.
package com.taobao.message.kit.util;

public class TimeStamp {
    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    /** The device clock needs no sync with a server. */
    public static boolean isSyncTimeFinished() {
        return true;
    }
}
