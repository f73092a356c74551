/*
 * Holds the state of one navigation that PreRenderManager has intercepted: the URL it was headed
 * for, the bizId of the pre-rendered page, a status drawn from the four constants, and whether the
 * on-screen event for it was already posted, so that event goes out only once.
 */
package com.taobao.PRA;

public class BlockingPage {
    private String url;
    private String bizId;
    private String status;
    public static final String STATUS_PREPARE = "prepare";
    public static final String STATUS_READY = "ready";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAILED = "failed";

    private boolean postOnScreen;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public boolean isPostOnScreen() {
        return postOnScreen;
    }

    public void setPostOnScreen(boolean postOnScreen) {
        this.postOnScreen = postOnScreen;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
