// Stand-in for the mini-app engine (Ariver, a host this build has not): an HTTP answer as the engine's network hands
// it on (headers, status, body stream).
package com.alibaba.ariver.kernel.common.network.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class RVHttpResponse {

    private Map<String, List<String>> headers;
    private int statusCode;
    private InputStream resStream;

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setResStream(InputStream resStream) {
        this.resStream = resStream;
    }
}
