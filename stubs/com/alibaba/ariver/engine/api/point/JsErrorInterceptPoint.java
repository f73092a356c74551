// Stand-in for the mini-app engine (Ariver, a host this build has not): told of a page's script errors in its worker
// and JS engine.
package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface JsErrorInterceptPoint extends Extension {
    void onWorkerErrorIntercept(String page, String message);

    void onJsEngineErrorIntercept(String page, String message);
}
