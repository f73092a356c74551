// Stand-in for the PopLayer popup SDK: a manager of one kind of popup configuration (its config adapter, index key, black list key and type).
package com.alibaba.poplayer.trigger;

import com.alibaba.poplayer.norm.IConfigAdapter;

public class BaseConfigManager {

    protected final IConfigAdapter configAdapter;

    private final String configKey;

    private final String blackListKey;

    private final int configType;

    private final String name;

    public BaseConfigManager(IConfigAdapter configAdapter, String configKey, String blackListKey, int configType, String name) {
        this.configAdapter = configAdapter;
        this.configKey = configKey;
        this.blackListKey = blackListKey;
        this.configType = configType;
        this.name = name;
    }

    /** The key whose values list the configurations, merged across the config groups. */
    public String getConfigKey() {
        return configKey;
    }
}
