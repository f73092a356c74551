package com.taobao.taopai.material.request.base;

import app.support.RequestSender;

/**
 * What every material request carries: the business line and scene that RequestSender.configure
 * set for the pages (taken when the params are built), the client version, the timeout, and
 * whether an answer may come from the cache.
 */
public class MaterialRequestParams {
    /** The material API version this client speaks. */
    public static final long CLIENT_VERSION = 1;

    private String bizLine = RequestSender.getBizLine();
    private String bizScene = RequestSender.getBizScene();
    private int timeout = 10000;
    private boolean useCache = true;

    public String getBizLine() {
        return bizLine;
    }

    public String getBizScene() {
        return bizScene;
    }

    public long getClientVer() {
        return CLIENT_VERSION;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }
}
