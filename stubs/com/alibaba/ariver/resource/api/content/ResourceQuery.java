// Stand-in for the mini-app engine (Ariver, a host this build has not): a lookup of a package resource by URL.
package com.alibaba.ariver.resource.api.content;

public class ResourceQuery {
    public final String url;
    public boolean canUseFallback;
    public boolean needAutoCompleteHost;

    public ResourceQuery(String url) {
        this.url = url;
    }

    public static ResourceQuery asUrl(String url) {
        return new ResourceQuery(url);
    }

    public ResourceQuery setCanUseFallback(boolean canUseFallback) {
        this.canUseFallback = canUseFallback;
        return this;
    }

    public ResourceQuery setNeedAutoCompleteHost() {
        needAutoCompleteHost = true;
        return this;
    }
}
