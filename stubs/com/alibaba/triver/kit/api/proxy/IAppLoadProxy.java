// Stand-in for the mini-app engine (Triver kit, a host this build has not): the proxy that shows a mini-app's loading
// bar and its load errors; the app gives the implementation (kit/impl/AppLoadProxyImpl) through RVProxy.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.JsBridge;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.model.AppInfo2;
import com.alibaba.triver.kit.api.model.ErrorInfo;

public interface IAppLoadProxy {
    void showAppLoading(View appRootView, JsBridge jsBridge, AppInfo2 appInfo);

    void onAppLoadError(View appRootView, JsBridge jsBridge, ErrorInfo errorInfo);

    void updateAppInfo(View appRootView, AppInfo2 appInfo);

    void hideAppLoading(View appRootView);

    void onRenderSuccess(View appRootView);

    boolean isShowLoading(View appRootView);

    boolean isShowError(View appRootView);

    void removeAppLoadError(View rootView, JsBridge jsBridge);

    View getErrorView(Context context, PageContext2 pageContext, ErrorInfo errorInfo);
}
