package app.support;

import com.alibaba.poplayer.trigger.BaseConfigManager;

/**
 * The popup layer's request side: it holds the manager of the page popup configurations, whose
 * index key lists the configurations of every group.
 */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    private final BaseConfigManager configManager = new BaseConfigManager(null, "poplayer_config", "poplayer_black_list", 2, "page");

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return instance;
    }

    public BaseConfigManager getConfigManager() {
        return configManager;
    }
}
