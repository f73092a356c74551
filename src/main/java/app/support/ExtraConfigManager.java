package app.support;

import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The layer manager's further config values: on each update it takes the values of the Orange
 * group "android_layermanager" as they stand (the files show no reader of them beyond the adapter).
 */
public class ExtraConfigManager {

    private static final ExtraConfigManager instance = new ExtraConfigManager();

    private volatile Map<String, String> values = new HashMap<>();

    public static ExtraConfigManager getInstance() {
        return instance;
    }

    public void updateConfig() {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("android_layermanager");
        values = configs == null ? new HashMap<String, String>() : configs;
    }
}
