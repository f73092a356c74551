// Stand-in for the mini-app engine (Ariver, a host this build has not): a running mini-app's package resources.
package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.content.ResourceProvider;

public class ResourceContext {
    private ResourceProvider contentProvider;

    /** The provider of the app's package, or null before the package is installed. */
    public ResourceProvider getContentProvider() {
        return contentProvider;
    }
}
