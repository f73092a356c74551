// Stand-in for the mobile logging SDK's context (com.alipay.mobile.common.logging.api.LogContext): the user the
// logs are written for.
package com.alipay.mobile.common.logging.api;

public class LogContext {

    private volatile String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
