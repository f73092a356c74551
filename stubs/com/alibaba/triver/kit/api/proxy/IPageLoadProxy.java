// Stand-in for the mini-app engine (Triver kit, a host this build has not): the proxy that gives a page its title bar,
// loading view and error view; the app gives the implementation (kit/impl/PageLoadProxyImpl) through RVProxy.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.JsBridge;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.model.ErrorInfo;

import app.support.LoadingView;
import app.support.NavBar;

public interface IPageLoadProxy {
    NavBar getTitleBar(Context context, JsBridge jsBridge);

    NavBar attachPage(NavBar titleBar, PageContext2 pageContext);

    int getDefaultTitleBarHeight(Context context, JsBridge jsBridge);

    LoadingView getLoadingView(Context context, PageContext2 pageContext);

    View getErrorView(Context context, PageContext2 pageContext, ErrorInfo errorInfo);
}
