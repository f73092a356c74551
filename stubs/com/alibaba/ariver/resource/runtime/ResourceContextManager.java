// Stand-in for the mini-app engine (Ariver, a host this build has not): the package resources of each running
// mini-app. No engine runs one here, so each app gets an empty context.
package com.alibaba.ariver.resource.runtime;

import com.alibaba.ariver.resource.api.ResourceContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceContextManager {
    private static final ResourceContextManager INSTANCE = new ResourceContextManager();
    private final Map<String, ResourceContext> contexts = new ConcurrentHashMap<>();

    public static ResourceContextManager getInstance() {
        return INSTANCE;
    }

    public ResourceContext get(String appId) {
        ResourceContext context = contexts.get(appId);
        if (context == null) {
            context = new ResourceContext();
            contexts.put(appId, context);
        }
        return context;
    }
}
