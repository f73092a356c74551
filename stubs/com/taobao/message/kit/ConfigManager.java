// Stand-in for the message SDK's ConfigManager: the clock the SDK stamps data with, the bizType mapper, and remote
// switches read from Orange.
package com.taobao.message.kit;

import com.taobao.message.kit.provider.IConfigurableInfoProvider;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.orange.OrangeConfig;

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

    /** BC (11000-11999) chats are users on im_bc, official accounts (20000-29999) on imba, groups (below 10000) and other chats on im_cc. */
    private final ICvsBizTypeMapperProvider cvsBizTypeMapperProvider = new ICvsBizTypeMapperProvider() {
        @Override
        public Types getTypesFromBizTypeAllowDegrade(String bizType) {
            int type;
            try {
                type = Integer.parseInt(bizType);
            } catch (NumberFormatException e) {
                return null;
            }
            if (type >= 11000 && type < 12000) {
                return new Types("U", "im_bc");
            } else if (type >= 20000 && type < 30000) {
                return new Types("PU", "imba");
            } else if (type >= 0 && type < 10000) {
                return new Types("G", "im_cc");
            }
            return type < 0 ? null : new Types("U", "im_cc");
        }
    };

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The app's tracking provider; none is registered here, so callers fall back to their own. */
    public com.taobao.message.kit.provider.UserTrackProvider getUserTrackProvider() {
        return null;
    }

    public TimeProvider getTimeProvider() {
        return timeProvider;
    }

    public void setTimeProvider(TimeProvider provider) {
        if (provider != null) {
            timeProvider = provider;
        }
    }

    public ICvsBizTypeMapperProvider getCvsBizTypeMapperProvider() {
        return cvsBizTypeMapperProvider;
    }

    public IConfigurableInfoProvider getConfigurableInfoProvider() {
        return new IConfigurableInfoProvider() {
            @Override
            public String getConfig(String group, String key, String defaultValue) {
                return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
            }
        };
    }
}
