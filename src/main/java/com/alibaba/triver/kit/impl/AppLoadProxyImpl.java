/*
 * Builds and switches the app-level loading and error UI inside an app root ViewGroup. All state
 * lives in that view tree: the loading bar is whichever view carries id 2131362259 and implements
 * AppLoadingBar, and the error layer is the view carrying id 2131362257, so each method finds them
 * by id rather than through a field. showAppLoading removes any error layer and then shows or
 * builds the loading bar. onRenderSuccess schedules hideAppLoading 3 s later and keeps that
 * runnable in a view tag so an earlier hideAppLoading can cancel it. onAppLoadError removes the
 * loading bar and then adds or refreshes the error layer.
 */
package com.alibaba.triver.kit.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.JsBridge;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.model.AppInfo2;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.TitleBarStyle;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.action.BackAction;
import com.alibaba.triver.kit.api.widget.action.TitleAction;
import com.alibaba.triver.kit.widget.StandardTitleBar;
import com.alibaba.triver.kit.widget.SimpleNavBarWidget;
import com.alibaba.triver.kit.widget.ToolsTitleBar;
import com.alibaba.triver.kit.widget.action.ErrorAction;
import com.alibaba.triver.kit.widget.action.PlaceholderCardAction;

import app.support.AppLoadingBar;
import app.support.NavAction;
import app.support.NavBar;

/**
 * 1. 用于提供应用加载和异常情况的UI
 * 2. 当前实现中左上角的关闭按钮的展示和点击事件
 */

@Keep
public class AppLoadProxyImpl implements IAppLoadProxy {

    private static final String TAG = "AppLoadProxyImpl";

    /**
     * Requires appRootView to be a ViewGroup. If a loading bar already exists it only updates the
     * title and logo. Otherwise it builds a nav bar chosen by frame type, wires its back action to
     * jsBridge.exit, and adds it full-size under the loading-bar id.
     */
    @Override
    public void showAppLoading(View appRootView, final JsBridge jsBridge, AppInfo2 appInfo) {
        ViewGroup groupView = (ViewGroup) appRootView;
        //如果有error view，先移除
        View errorView = groupView.findViewById(2131362257);
        if (errorView != null) {
            groupView.removeView(errorView);
        }
        AppLoadingBar loadingView = getLoadingView(appRootView);
        if (loadingView != null) {
            loadingView.getContentView().setVisibility(View.VISIBLE);
            loadingView.setTitle(appInfo.appName);
            loadingView.setLogo(appInfo.appLogo);
            appRootView.setVisibility(View.VISIBLE);
        } else {
            //默认的navbar实现
            NavBar navBar;
            // A simple frame type wins over tools. Tools comes from the _frame_type key of
            // extendInfo or from appType "4", and anything else gets StandardTitleBar.
            if (FrameType.isSimple(appInfo.frameType)) {
                navBar = new SimpleNavBarWidget(getActivity(appRootView));
            } else if (isTools(appInfo.extendInfo) || "4".equals(appInfo.appType)) {
                navBar = new ToolsTitleBar(getActivity(appRootView));
            } else {
                navBar = new StandardTitleBar(getActivity(appRootView));
            }

            BackAction backAction = navBar.getAction(BackAction.class);
            if (backAction != null) {
                backAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a null jsBridge the back button does nothing.
                        if (jsBridge != null) {
                            jsBridge.exit();
                        }
                    }
                });
            }

            navBar.getContentView().setBackgroundResource(android.R.color.white);
            navBar.setTitleText(appInfo.appName, null, "", null);
            navBar.setLogo(appInfo.appLogo);
            // getLoadingView and isShowLoading find the bar later by this id, but they treat the
            // view as a loading bar only when it is an AppLoadingBar.
            navBar.getContentView().setId(2131362259);
            groupView.addView(navBar.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            appRootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * jsBridge must be non-null here, because isTitleBarHidden is called on it without a check.
     * The method builds a fixed PageContext2 for the error action and the nav bar to bind to:
     * first page, not a tab page, a grey light title bar with a back button, and no URL or start
     * params.
     */
    @Override
    public void onAppLoadError(View appRootView, final JsBridge jsBridge, ErrorInfo errorInfo) {
        PageContext2 pageContext = new PageContext2(){

            @Override
            public JsBridge getJsBridge() {
                return jsBridge;
            }

            @Override
            public String getPageUrl() {
                return null;
            }

            @Override
            public TitleBarStyle getTitleBarStyle() {
                TitleBarStyle titleBarStyle = new TitleBarStyle();
                titleBarStyle.backgroundColor = "#666666";
                titleBarStyle.theme = "light";
                titleBarStyle.transparent = false;
                titleBarStyle.showBackButton = true;
                return titleBarStyle;
            }

            @Override
            public boolean isFirstPage() {
                return true;
            }

            @Override
            public boolean isTabPage() {
                return false;
            }

            @Override
            public boolean isTransparentTitle() {
                return false;
            }

            @Override
            public void close() {

            }

            @Override
            public Bundle getStartParams() {
                return null;
            }

            @Override
            public void setFullScreen(boolean fullscreen) {

            }
        };

        // The loading bar is removed from the tree rather than hidden, so getLoadingView returns
        // null afterwards.
        AppLoadingBar loadingView = getLoadingView(appRootView);
        if (loadingView != null) {
            ((ViewGroup) appRootView).removeView(loadingView.getContentView());
        }
        ViewGroup parent = (ViewGroup) appRootView;
        // If an error layer already exists, its child at index 0 is swapped for a new error view.
        // That child is the error view added first when the layer was built, so the nav bar added
        // after it stays in place.
        ViewGroup errorSubView = (ViewGroup) parent.findViewById(2131362257);
        if (errorSubView != null) {
            errorSubView.removeViewAt(0);
            errorSubView.addView(getErrorView(getActivity(appRootView), pageContext, errorInfo),
                    0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            appRootView.setVisibility(View.VISIBLE);
            return;
        }
        // A new layer gets the error view first, then the nav bar unless the title bar is hidden,
        // and in that case its top margin is set to the bar's height before it joins the root.
        FrameLayout frameLayout = new FrameLayout(getActivity(appRootView));
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.addView(getErrorView(getActivity(appRootView), pageContext, errorInfo), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setId(2131362257);
        if (!jsBridge.isTitleBarHidden()) {
            NavBar navBar = RVProxy.get(IPageLoadProxy.class).getTitleBar(getActivity(appRootView), jsBridge);
            navBar.bindPage(pageContext);
            frameLayout.addView(navBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((FrameLayout.LayoutParams)frameLayout.getLayoutParams()).setMargins(0,
                    navBar.getBarHeight(), 0, 0);
        }
        parent.addView(frameLayout, frameLayout.getLayoutParams());
        appRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Looks for an Activity in this order: the root view's context, the context of its
     * android.R.id.content child, then the top activity from RVEnvironmentService.
     */
    protected Activity getActivity(View appRootView) {
        if (appRootView.getContext() instanceof Activity ) {
            return (Activity) appRootView.getContext();
        } else {
            View view = appRootView.findViewById(android.R.id.content);
            if (view != null && view.getContext() instanceof Activity) {
                return (Activity) view.getContext();
            } else {
                return (Activity) RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
            }
        }
    }

    /**
     * Only acts when a loading bar exists and subType is not "14". For appType "4" the title
     * action is replaced by a bottom PlaceholderCardAction, and the instanceof check means later
     * updates do not swap it again.
     */
    @Override
    public void updateAppInfo(View appRootView, AppInfo2 appInfo) {
        AppLoadingBar loadingView = getLoadingView(appRootView);
        if (loadingView != null && !"14".equals(appInfo.subType)) {
            //替换为占位的Action
            if ("4".equals(appInfo.appType)) {
                NavAction titleAction = (NavAction) loadingView.getAction(TitleAction.class);
                if (!(titleAction instanceof PlaceholderCardAction)) {
                    loadingView.removeAction(titleAction);
                    loadingView.addBottomAction(new PlaceholderCardAction());
                }
            }
            loadingView.setLogo(appInfo.appLogo);
            loadingView.setTitle(appInfo.appName);

        }
    }

    protected AppLoadingBar getLoadingView(View appRootView) {
        View navBar = ((ViewGroup) appRootView).findViewById(2131362259);
        if (navBar instanceof AppLoadingBar) {
            return (AppLoadingBar) navBar;
        }
        return null;
    }

    /**
     * The root view is hidden only when its own context is an Activity. Any delayed hide stored by
     * onRenderSuccess is cancelled first. The bar is then set GONE directly on the main thread, or
     * through the UI executor when called from another thread.
     */
    @Override
    public void hideAppLoading(View appRootView) {
        if (appRootView.getContext() instanceof Activity) {
            appRootView.setVisibility(View.GONE);
        }
        final AppLoadingBar loadingView = getLoadingView(appRootView);
        if (loadingView != null) {
            if (loadingView.getContentView().getVisibility() == View.VISIBLE) {
                Object task = loadingView.getContentView().getTag(R.id.renderDelayTask);
                if (task instanceof Runnable) {
                    loadingView.getContentView().removeCallbacks((Runnable)task);
                }
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    loadingView.getContentView().setVisibility(View.GONE);
                }else {
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.getContentView().setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    /**
     * Does not hide right away: if the loading bar is visible, it posts a hide 3000 ms later, and
     * the task rechecks visibility so a bar that is already hidden is left alone. The runnable is
     * stored under R.id.renderDelayTask so hideAppLoading can remove it.
     */
    @Override
    public void onRenderSuccess(final View appRootView) {
        final AppLoadingBar loadingView = getLoadingView(appRootView);
        if (loadingView != null) {
            if (loadingView.getContentView().getVisibility() == View.VISIBLE) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView.getContentView().getVisibility() == View.VISIBLE) {
                            hideAppLoading(appRootView);
                        }
                    }
                };
                loadingView.getContentView().setTag(R.id.renderDelayTask, task);
                loadingView.getContentView().postDelayed(task, 3000);
            }
        }
    }

    /**
     * True only when a loading bar exists and is VISIBLE.
     */
    @Override
    public boolean isShowLoading(View appRootView) {
        AppLoadingBar loadingBar = getLoadingView(appRootView);
        return (loadingBar != null && loadingBar.getContentView().getVisibility() == View.VISIBLE) ? true : false;
    }

    /**
     * Reports any view with the error-layer id, whatever its visibility.
     */
    @Override
    public boolean isShowError(View appRootView) {
        ViewGroup groupView = (ViewGroup) appRootView;
        View errorView = groupView.findViewById(2131362257);
        return errorView != null ? true : false;
    }

    /**
     * Removes the error layer from its parent. When no layer exists, the null lookup throws; that
     * exception is caught and logged, so the call changes nothing.
     */
    @Override
    public void removeAppLoadError(View rootView, JsBridge jsBridge) {
        try {
            ViewGroup errorSubView = (ViewGroup) rootView.findViewById(2131362257);
            ViewGroup parentView = (ViewGroup) errorSubView.getParent();
            parentView.removeView(errorSubView);
        } catch (Exception e) {
            RVLogger.e(TAG, "removeAppLoadError: ", e);
        }
    }

    /**
     * False for null extendInfo; otherwise FrameType decides from its _frame_type string.
     */
    protected boolean isTools(JSONObject extendInfo) {
        boolean isTools = false;
        if (extendInfo != null) {
            isTools = FrameType.isTools(extendInfo.getString("_frame_type")) ? true : false;
        }
        return isTools;
    }

    /**
     * Builds the same error view as the page-level proxy, but passes true as the second argument
     * of showError.
     */
    @Override
    public View getErrorView(Context ctx, final PageContext2 pageContext, ErrorInfo errorInfo) {
        ErrorAction errorAction = new ErrorAction();
        errorAction.bindPage(pageContext);
        View errorView = errorAction.createView(ctx);
        errorAction.showError(errorInfo, true);
        return errorView;
    }
    
}
