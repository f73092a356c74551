// Stand-in for the mini-app engine (Ariver, a host this build has not): the mini-app framework's (appx) package, its
// resources by URL. No package server installs the framework here, so it holds none.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;

import java.util.HashMap;
import java.util.Map;

public abstract class AppxResourcePackage implements ResourcePackage {

    private final Map<String, Resource> resources = new HashMap<>();

    /** The resource at the query's URL, or null. */
    public Resource get(ResourceQuery query) {
        return resources.get(query.url);
    }
}
