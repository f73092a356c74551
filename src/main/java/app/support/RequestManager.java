package app.support;

import com.alibaba.poplayer.layermanager.LayerEntry;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.trigger.BaseConfigManager;

/**
 * The popup layer's request side: it holds the manager of the page popup configurations (the app's
 * PageConfigManager2, reading the Orange group android_poplayer), whose index key lists the
 * configurations of every group.
 */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    private final BaseConfigManager configManager = new PageConfigManager2(new ConfigAdapter(2, "android_poplayer"));

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return instance;
    }

    public BaseConfigManager getConfigManager() {
        return configManager;
    }

    /** The request that a layer of the layer manager shows, by its trace id; null when none does. */
    public PopRequest getRequestByTraceId(String traceId) {
        for (LayerEntry entry : LayerManager.getInstance().getLayerInfoList().getOrderList()) {
            if (entry.hasRequest() && entry.getRequest().getTraceId().equals(traceId)) {
                return entry.getRequest();
            }
        }
        return null;
    }

    /** Drops what was built from the old configs; none is kept beyond the manager's own index yet. */
    public void resetCache() {
    }
}
