// Stand-in for the share SDK's interceptor callback (com.taobao.share.ui.engine.render.InterceptorCallback).
package com.taobao.share.ui.engine.render;

public interface InterceptorCallback {

    void onHandled();
}
