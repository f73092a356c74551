package com.taobao.zcache;

import java.util.Map;

/** A resource asked of the offline cache: its url and the request's headers. */
public class ResourceRequest {

    private final String url;
    private final Map<String, String> headers;

    public ResourceRequest(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
