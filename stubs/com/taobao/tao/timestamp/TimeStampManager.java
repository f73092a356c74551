// Stand-in for the server-time SDK: no server clock is reached here, so the device clock is the time.
package com.taobao.tao.timestamp;

public class TimeStampManager {

    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
