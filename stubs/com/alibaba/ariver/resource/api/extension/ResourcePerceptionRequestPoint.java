// Stand-in for the mini-app engine (Ariver, a host this build has not): told of a request the app's network sends.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

public interface ResourcePerceptionRequestPoint extends Extension {
    void onResourceRequest(String url, String method, Map<String, String> headers, long timeStamp);
}
