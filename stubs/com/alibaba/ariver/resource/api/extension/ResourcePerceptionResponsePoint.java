// Stand-in for the mini-app engine (Ariver, a host this build has not): told of the answer to a request the app's
// network sent.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

public interface ResourcePerceptionResponsePoint extends Extension {
    void onResourceResponse(String url, int httpCode, String contentType, Map<String, String> responseHeaders, long timeStamp, long contentLength);
}
