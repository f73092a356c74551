// Stand-in for the UC web view kernel (export API): a request the page makes.
package com.uc.webview.export;

import android.net.Uri;

import java.util.Map;

public class WebResourceRequest {

    private final String method;
    private final Uri url;
    private final Map<String, String> requestHeaders;

    public WebResourceRequest(String method, String url, Map<String, String> requestHeaders) {
        this.method = method;
        this.url = Uri.parse(url);
        this.requestHeaders = requestHeaders;
    }

    public String getMethod() {
        return method;
    }

    public Uri getUrl() {
        return url;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }
}
