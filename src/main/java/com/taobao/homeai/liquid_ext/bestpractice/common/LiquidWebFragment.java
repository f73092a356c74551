/*
 * Shows one URL in a hybrid web view that is built only when lazyLoad is called, not when the
 * fragment's view is created. newInstance stores the url in the arguments, onCreate reads it back,
 * and onCreateView returns an empty FrameLayout. lazyLoad then places the web view inside a
 * NestedScrollView in that layout, lays a centered loading animation over it and starts the load.
 * The web view reports to LoadingHandler, which removes the animation when message 401 arrives.
 * Until lazyLoad has run, the web view is null, so refresh, scrollToTop, back handling and the
 * lifecycle forwarding all do nothing.
 */
package com.taobao.homeai.liquid_ext.bestpractice.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.browser.BrowserHybridWebView;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.LoadingViewFactory;
import com.uc.webview.export.WebView;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment for display Liquid Web Page
 * <p>
 * the inner web view is lazy loading
 */
public class LiquidWebFragment extends SupportFragment implements LiquidPageController {

    private static String TAG = "LiquidWebFragment";
    /**
     * Argument key read in onCreate; newInstance writes the literal "url", which matches it.
     */
    public static String URL = "url";
    private BrowserHybridWebView mHybridWebView = null;
    private FrameLayout containerLayout;
    private String url = null;
    private HPAnimationView loadingView;

    /**
     * Set only at the end of lazyLoad, so refresh does nothing before the first load has started.
     */
    private boolean hasLazyLoaded = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private LoadingHandler handler = new LoadingHandler();

    public class LoadingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // message 401 from the web view dismisses the loading view
            if (msg.what == 401) {
                // The parent check removes the animation only while it is still in this container,
                // so a repeated 401 does nothing.
                if (loadingView != null && loadingView.getParent() == containerLayout) {
                    loadingView.cancelAnimation();
                    containerLayout.removeView(loadingView);
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 创建Fragment实例
     *
     * @param url 地址
     * @return Fragment实例
     */
    public static LiquidWebFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        LiquidWebFragment fragment = new LiquidWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refresh() {
        // Reloads the same url kept from the arguments rather than reloading the current page.
        if (mHybridWebView != null && hasLazyLoaded) {
            mHybridWebView.loadUrl(url);
        }
    }

    @Override
    public void lazyLoad() {

        FrameLayout.LayoutParams lp = null;

        // Requires onCreateView to have run first, since containerLayout and the context are used
        // here.
        mHybridWebView = new BrowserHybridWebView(getContext());
        mHybridWebView.setOutHandler(handler);
        NestedScrollView scrollView = new NestedScrollView(getContext());
        scrollView.addView(mHybridWebView);
        // The scroll view goes in first, so the loading view added below is drawn on top of it.
        containerLayout.addView(scrollView);

        loadingView = LoadingViewFactory.createLoadingAnimation(getContext());
        // A 30 by 30 dp box converted to pixels, for example 90 by 90 px at a density of 3.
        lp = new FrameLayout.LayoutParams(DisplayUtils2.dpToPx(30.0F),
                DisplayUtils2.dpToPx(30.0F));
        lp.gravity = Gravity.CENTER;
        containerLayout.addView(loadingView, lp);
        loadingView.playAnimation();

        // The load starts only after the loading view is shown, so a 401 from the web view always
        // has an animation to remove.
        mHybridWebView.loadUrl(url);
        hasLazyLoaded = true;
    }

    @Override
    public void scrollToTop() {
        // The web view's parent is the NestedScrollView from lazyLoad, and scrolling that parent
        // to 0, 0 brings the page to the top.
        if (mHybridWebView != null && mHybridWebView.getParent() instanceof NestedScrollView) {
            ((NestedScrollView) mHybridWebView.getParent()).scrollTo(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取参数
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(URL);
        }
        String message = "onCreate: url=" + url;
    }

    @Override
    public void onDestroy() {
        // Teardown runs in order: hide, clear child views, detach from the parent, load a blank
        // page, then destroy the core. Setting the field to null makes later calls skip the web
        // view.
        if (mHybridWebView != null) {
            mHybridWebView.setVisibility(View.GONE);
            mHybridWebView.removeAllViews();
            if (mHybridWebView.getParent() != null) {
                ((ViewGroup) (mHybridWebView.getParent())).removeView(mHybridWebView);
            }
            mHybridWebView.loadUrl("about:blank");
            mHybridWebView.coreDestroy();
            mHybridWebView = null;
        }
        String message = "onDestroy: url=" + url;
        // Any exception from the superclass teardown is caught and dropped, so onDestroy always
        // returns normally.
        try {
            super.onDestroy();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        String message = "onLowMemory: url" + url;
    }

    @Override
    public void onPause() {
        // Pause and resume are passed to the web view before the superclass call, and are skipped
        // when lazyLoad has not run.
        if (mHybridWebView != null) {
            mHybridWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mHybridWebView != null) {
            mHybridWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerLayout = new FrameLayout(getContext());
        String message = "onCreateView: url=" + url;
        return containerLayout;
    }

    public WebView getWebView() {
        return mHybridWebView;
    }

    /**
     * Returns true when it stepped back in the web view's history, and false so the caller can
     * handle the back press itself.
     */
    public boolean onBackPressed() {
        if (getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the web view only once it exists; before lazyLoad they are
        // ignored.
        if (mHybridWebView != null) {
            mHybridWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void clearData() {

    }

    @Override
    public void destroy() {

    }

    public void setFirstPageData(JSONArray array, JSONObject structure, int requestType) {

    }

}
