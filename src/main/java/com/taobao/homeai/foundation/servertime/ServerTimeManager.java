package com.taobao.homeai.foundation.servertime;

/**
 * Server clock. Until a server time is reported, the device clock stands in for it; afterwards
 * the reported offset is kept and applied to the device clock.
 */
public class ServerTimeManager {

    private static final ServerTimeManager instance = new ServerTimeManager();

    private volatile long offset = 0;

    private ServerTimeManager() {
    }

    public static ServerTimeManager getInstance() {
        return instance;
    }

    public void setServerTime(long serverTime) {
        offset = serverTime - System.currentTimeMillis();
    }

    public long getServerTime() {
        return System.currentTimeMillis() + offset;
    }
}
