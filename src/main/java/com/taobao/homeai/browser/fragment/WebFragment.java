/*
 * Hosts a web page inside a fragment, taking its url from setUrl or the "url" argument.
 * onCreateView appends an spm query parameter when none is present, asks PHAWebViewFactory for a
 * view and falls back to a new PreRenderWebView, then adds a loading animation and installs a
 * CommonWebViewClient. The client reports page events through a Handler back to handleMessage,
 * which shows or hides the loading animation. A view returned by the factory is treated as
 * pre-rendered: its page is put in a wait state by script at creation and released on the first
 * onSupportVisible. onDestroy tears the view and handler down.
 */
package com.taobao.homeai.browser.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.extra.uc.preRender.PreRenderWebView;
import android.taobao.windvane.util.l;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.R;
import com.taobao.homeai.browser.CommonWebViewClient;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.LoadingViewFactory;
import com.taobao.pha.tb.PHAWebViewFactory;
import com.uc.webview.export.WebView;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * WebContainer
 */
public class WebFragment extends SupportFragment implements Handler.Callback {
    private static String TAG = "WebFragment1";
    /**
     * Argument key read in onCreate.
     */
    public static String URL = "url";
    private static String SPMA = AppPackageInfo.SPMA;
    private static String SPMB = "webfragment";
    private FrameLayout mWebViewContainer;
    private FrameLayout animView;
    private PreRenderWebView mHybridWebView = null;
    public String url = null;
    private boolean isAlwaysPopNewPage = false;
    /**
     * True while a factory-supplied page is held in the wait state; setPreloadState keeps this
     * field in step with the injected script.
     */
    private boolean preRender = false;
    /**
     * When false, onCreateView creates no loading view and changeLoading does nothing.
     */
    public boolean mShowLoading = true;

    @Deprecated
    public WebFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Has an effect on the loading view only when called before onCreateView, because that is
     * where the field is read to create it.
     */
    public void resetShowLoadingFeatrue(boolean showLoading) {
        this.mShowLoading = showLoading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG,"onCreate :");

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A url given through setUrl before onCreate takes precedence; the argument is used
            // only when the field is null or empty.
            url = TextUtils.isEmpty(url) ? bundle.getString(URL) : url;
            // Defaults to false and is handed to the web view client in initWebView.
            isAlwaysPopNewPage = bundle.getBoolean("alwaysPop", false);
        }
    }

    @Override
    public void onDestroy() {
        // The view is hidden and removed from its parent, then given a blank page before destroy,
        // and the field is cleared so later lifecycle calls skip it.
        if (mHybridWebView != null) {
            mHybridWebView.setVisibility(View.GONE);
            mHybridWebView.removeAllViews();
            if (mHybridWebView.getParent() != null) {
                ((ViewGroup) (mHybridWebView.getParent())).removeView(mHybridWebView);
            }
            mHybridWebView.loadUrl("about:blank");
            mHybridWebView.destroy();
            mHybridWebView = null;

        }
        // Clearing queued messages and nulling the handler makes the client's sendMessage wrapper
        // drop any later messages instead of delivering them to this destroyed fragment.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // An exception from the superclass is swallowed so teardown does not throw.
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
    }

    @Override
    public void onPause() {
        // Pause and resume are forwarded to the web view before the superclass runs.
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

    private HPAnimationView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG,"onCreateView :");
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(
                R.layout.activity_tb_hybrid, null);
        mWebViewContainer = (FrameLayout) viewGroup
                .findViewById(R.id.tb_hybrid_webview_container);
        HashMap<String, String> params = new HashMap<>();
        String fullUrl = url;
        if (!url.contains("spm=")) {
            Uri uri = Uri.parse(url);
            String spm = SPMA + "." + SPMB;
            fullUrl = uri.buildUpon().appendQueryParameter("spm", spm).build().toString();
        }

        //自定义额外参数写在这里
        params.put("fullUrl", fullUrl);

        // The factory is keyed by the unmodified url, with the spm-tagged url passed in params; a
        // non-null result is treated as pre-rendered.
        mHybridWebView = PHAWebViewFactory.getInstance().createView(url, getContext(), params);
        if (mHybridWebView == null) {
            preRender = false;
            mHybridWebView = new PreRenderWebView(getContext());
        } else {
            preRender = true;
        }
        mWebViewContainer.addView(mHybridWebView);
        animView = (FrameLayout) viewGroup.findViewById(R.id.tb_hybrid_webview_animAera);

        // The animation is played and attached only when the layout has the animation area.
        if (mShowLoading) {
            loadingView = LoadingViewFactory.createLoadingAnimation(getContext());
            if (null != animView) {
                loadingView.playAnimation();
                animView.addView(loadingView);
            }
        }

        initWebView();

        // preRender is cleared before setPreloadState(true) because that method returns early when
        // the flag already equals the requested state; this way the wait script is injected and
        // the flag ends up true again. A pre-rendered page is not reloaded, and its loading
        // animation is hidden at once.
        if (url == null || mHybridWebView == null) {
            l.b(TAG, "image urls is null");
        } else if(preRender) {
            preRender = false;
            setPreloadState(true);
            changeLoading(false);
        } else {
            // A fresh view loads the url, and the animation stays until a finish or error message
            // arrives.
            Log.e(TAG,"onCreateView loadUrl:" + url);
            mHybridWebView.loadUrl(url);
        }
        return viewGroup;
    }


    private void initWebView() {
        if (mHybridWebView == null) {
            return;
        }

        // The handler routes messages to this fragment's handleMessage and is shared with the
        // client through the listener below.
        handler = new Handler(this);
        CommonWebViewClient commonWebViewClient = new CommonWebViewClient(
                getContext(), new CommonWebViewClient.ClientHandlerListener() {
            @Override
            public void sendMessage(Message msg) {
                // handler is null after onDestroy, so messages sent late are dropped.
                if (null != handler) {
                    handler.sendMessage(msg);
                }
            }

            @Override
            public Handler getHandler() {
                return handler;
            }
        }, true);
        commonWebViewClient.setAlwaysPopNewPage(isAlwaysPopNewPage);
        mHybridWebView.setWebViewClient(commonWebViewClient);
    }


    private Handler handler;

    private Handler mOutHandler;

    @Override
    public void onSupportVisible() {
        Log.e(TAG,"onSupportVisible :");
        // Releases the wait state on the first visibility of a pre-rendered page; preRender is
        // then false, so later calls do nothing here.
        if(preRender){
            setPreloadState(false);
        }
        super.onSupportVisible();
    }


    public WebView getWebView() {
        return mHybridWebView;
    }


    /**
     * Returns true when the back press was used to step back in web history, false so the caller
     * can handle it otherwise.
     */
    public boolean onBackPressed() {
        if (getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mHybridWebView != null) {
            mHybridWebView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Start shows the animation, finish and error hide it, and timeout is only logged; false
        // is returned for every code.
        switch (msg.what) {
            // 通知页面开始加载事件
            case 400:
                l.d(TAG, "handleMessage: NOTIFY_PAGE_START");
                changeLoading(true);
                break;
            // 通知页面加载结束事件
            case 401:
                l.d(TAG, "handleMessage: NOTIFY_PAGE_FINISH");
                changeLoading(false);
                break;
            // 通知页面加载错误事件
            case 402:
                l.d(TAG, "handleMessage: NOTIFY_PAGE_ERROR");
                changeLoading(false);
                break;
            // 通知加载超时事件
            case 403:
                l.d(TAG, "handleMessage: NOTIFY_TIME_OUT");
                break;
        }
        return false;
    }


    @Override
    public void onRefresh() {
        if (mHybridWebView != null) {
            mHybridWebView.refresh();
            return;
        }
    }
    /**
     * 调整等待动画
     * @param start true 等待动画显示并播放 false 等待动画隐藏并暂停
     */
    private void changeLoading(boolean start){
        // Changes happen only on a visibility transition, so repeated start messages do not
        // restart the animation.
        if(mShowLoading){
            if(start){
                if(animView.getVisibility() != View.VISIBLE) {
                    animView.setVisibility(View.VISIBLE);
                    loadingView.playAnimation();
                }
            } else {
                if(animView.getVisibility() == View.VISIBLE) {
                    animView.setVisibility(View.GONE);
                    loadingView.pauseAnimation();
                }

            }
        }
    }

    /**
     * 通过JS 调整 H5页面渲染状态 wait：true or false
     */
    private void setPreloadState(boolean wait){

        // A call matching the current state is a no-op. Example: wait=true injects
        // "javascript:window._wv_preload=true" and sets preRender to true.
        if(preRender == wait) return;

        if (mHybridWebView == null) return;
        String script = String.format("javascript:window._wv_preload=%s", wait);
        mHybridWebView.injectJsEarly(script);
        preRender = wait;
        Log.e(TAG,"setPreloadState ： Success!!!");


    }


    /**
     * Must be called before onCreateView, which reads the field; if called before onCreate it also
     * overrides the argument.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
