// Stand-in for the cashier SDK's request settings (com.alipay.android.msp.network.model.RequestConfig).
package com.alipay.android.msp.network.model;

public class RequestConfig {

    private final String type;
    private final String method;

    public RequestConfig(String type, String method) {
        this.type = type;
        this.method = method;
    }

    public String getType() {
        return type;
    }

    public String getMethod() {
        return method;
    }
}
