// Stand-in for the message SDK's server clock: the kit's clock (the device clock).
package com.taobao.message.launcher.server_time;

import com.taobao.message.kit.util.TimeStamp;

public class AmpTimeStampManager {
    private static final AmpTimeStampManager INSTANCE = new AmpTimeStampManager();

    public static AmpTimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return TimeStamp.getCurrentTimeStamp();
    }
}
