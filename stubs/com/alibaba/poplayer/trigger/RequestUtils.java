// Stand-in for the PopLayer popup SDK: reads a layer request's config (and its index id, the config's uuid).
package com.alibaba.poplayer.trigger;

import com.alibaba.poplayer.layermanager.PopRequest;

public class RequestUtils {

    public static BaseConfigItem getConfigItem(PopRequest request) {
        return request instanceof e ? ((e) request).u() : null;
    }

    public static String getIndexId(PopRequest request) {
        BaseConfigItem config = getConfigItem(request);
        return config == null ? "" : config.uuid;
    }
}
