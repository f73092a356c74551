// Stand-in for the message SDK's ConfigManager: the clock the SDK stamps data with.
package com.taobao.message.kit;

public class ConfigManager {
    public interface TimeProvider {
        long getCurrentTimeStamp();
    }

    private static final ConfigManager INSTANCE = new ConfigManager();
    private TimeProvider timeProvider = new TimeProvider() {
        @Override
        public long getCurrentTimeStamp() {
            return System.currentTimeMillis();
        }
    };

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public TimeProvider getTimeProvider() {
        return timeProvider;
    }

    public void setTimeProvider(TimeProvider provider) {
        if (provider != null) {
            timeProvider = provider;
        }
    }
}
