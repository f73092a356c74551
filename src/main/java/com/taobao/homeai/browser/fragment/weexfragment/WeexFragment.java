/*
 * Hosts a Weex page inside a fragment and, when the start arguments are unusable, asks for a
 * WindVane fallback by sending a local broadcast. onCreate reads the bundle and render URLs from
 * the arguments through isParamValid, rewrites them through PrefetchX and the transparent-navbar
 * config, and sets the window's screen-capture flag, all before the base class is created.
 * onCreateView inflates the root layout, applies appbar and status-bar options taken from query
 * parameters of the render URL, and registers a thin progress bar. It then nests the base class's
 * view in an inner container. The URL fields are shared state: each later step reads the values
 * earlier steps rewrote, so the call order in onCreate matters.
 */
package com.taobao.homeai.browser.fragment.weexfragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.support.v4.view.WindowInsetsCompat;
import android.taobao.windvane.webview.e;
import android.taobao.windvane.webview.f;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.aliweex.bundle.n;
import com.alibaba.android.prefetchx.PrefetchX;
import com.alibaba.android.prefetchx.core.jsmodule.PFJSModuleIntegration;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.browser.fragment.WeexNavPreProcessor;
import com.taobao.homeai.foundation.base.AopConroller.ControllerDispatcher;
import com.taobao.homeai.foundation.base.BaseWeexFragment;
import com.taobao.tao.log.TLog;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.uikit.extend.component.TBProgressBar;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXExceptionUtils;
import com.taobao.weex.utils.WXLogUtils;

import app.support.WeexConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Weex页面
 */
public class WeexFragment extends BaseWeexFragment {
    /**
     * When this field holds an IpChange, each method below except destroyWeex passes its arguments
     * to ipc$dispatch under a signature string and returns that result instead of running its own
     * body. While the field is null the instanceof test fails and the normal body runs.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Value of the _wx_statusbar_hidden query parameter that hideStatusBar maps to
     * StatusBarTextColor.Dark.
     */
    private static final String HIDDEN_STATUS_BAR_WITH_DARK_TEXT ="hidden_dark_text";

    /**
     * Value of the _wx_statusbar_hidden query parameter that hideStatusBar maps to
     * StatusBarTextColor.Light.
     */
    private static final String HIDDEN_STATUS_BAR_WITH_LIGHT_TEXT="hidden_light_text";

    public static final String TAG = "WeexFragment";

    /**
     * Query parameter on the render URL. overwriteWeexUrl appends it with the value true, and
     * skips its config lookup when the value is already true.
     */
    public static final String NAV_OVERLAY = "wx_navbar_transparent";

    /**
     * Read as one comma-separated string, and each entry is matched as a plain substring of the
     * render URL.
     */
    private static final String KEY_NAV_TRANSPARENT = "weex_navbar_transparent";//配置项：需要透明导航栏的页面 url 列表

    private static final String CONFIG_GROUP_WEEX_HC ="android_weex_huichang_config";
    /**
     * Query key read by hideStatusBar: the value true, hidden_dark_text or hidden_light_text turns
     * on the immersive status bar.
     */
    private static final String WX_STATUSBAR_HIDDEN = "_wx_statusbar_hidden";
    /**
     * Query key read by useWXappbar; only the exact lowercase value true shows the built-in back
     * button.
     */
    private static final String WX_APPBAR = "_wx_appbar";
    /**
     * Query key read by setScreenCaptureEnabledOrNot; a value of true in any letter case sets
     * FLAG_SECURE on the window.
     */
    private static final String WX_SECURE = "wx_secure";
    private static final String BROWSER_ONLY_CATEGORY = "com.taobao.intent.category.HYBRID_UI";

    /**
     * Created lazily by overwriteWeexUrl on the first call and reused on later calls.
     */
    public PFJSModuleIntegration mPrefetchXIntegration;

    /**
     * Filled by isParamValid from the render URL with its query removed, but only while still
     * empty, so a value already present is kept.
     */
    public String mPageName;

    /**
     * Set from the arguments in isParamValid, then possibly replaced by the lookup processor there
     * and by PrefetchX in overwriteWeexUrl.
     */
    public String mBundleUrl;

    /**
     * Set from the arguments in isParamValid. overwriteWeexUrl may append
     * wx_navbar_transparent=true to it, and the status-bar, appbar and secure flags are all read
     * from its query.
     */
    public String mWeexUrl;

    private TBProgressBar mProgressBar;
    /**
     * Inflated anew in each onCreateView before showPredefinedAppbar and prepareStatusBar run,
     * because both look up child views in it.
     */
    private ViewGroup mRootView; // Root view of this Fragment.




    /**
     * 创建 Fragment {@link WeexPageFragment}
     *
     * @param context  Fragment使用的Context
     * @param clz      Fragment class
     * @param bundleUrl Bundle.js url
     * @param renderUrl Weex url
     * @param from     来源
     * @return 创建的 {@link WeexPageFragment} 实例
     */
    public static Fragment newInstance(Context context, Class<? extends WeexPageFragment> clz,
                                            String bundleUrl, String renderUrl, Serializable from) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Fragment) ipChange.ipc$dispatch("newInstance.(Landroid/content/Context;Ljava/lang/Class;Ljava/lang/String;Ljava/lang/String;Ljava/io/Serializable;)Landroid/support/v4/app/Fragment;", new Object[]{context, clz, bundleUrl, renderUrl, from});
        }
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_ARG_BUNDLE_URL, bundleUrl);
        bundle.putString(FRAGMENT_ARG_RENDER_URL, renderUrl);
        bundle.putSerializable(FRAGMENT_ARG_FROM_ACTIVITY, from);
        // The same Bundle is given to instantiate and then set again with setArguments, so the
        // returned fragment carries the three arguments that onCreate later reads.
        Fragment fragment = Fragment.instantiate(context, clz.getName(), bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // The base class is torn down first; the Weex instance is then touched only if one was
        // ever created.
        super.onDestroy();
        if (getWXSDKInstance() != null) {
            getWXSDKInstance().d();
        }
    }

    /** Destroys the Weex page once the H5 page has taken its place. */
    public void destroyWeex() {
        // Unlike the lifecycle methods, this can be called at any time and does not go through the
        // $ipChange dispatch.
        if (getWXSDKInstance() != null) {
            getWXSDKInstance().d();
        }
    }

    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttach.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // User tracking is switched off before the base class attaches.
        setUserTrackEnable(false);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        Bundle bundle = getArguments();

        // Without arguments there are no URLs to check, so only the base class is created and no
        // fallback is requested.
        if (bundle == null) {
            super.onCreate(savedInstanceState);
            return;
        }

        // isParamValid also fills mBundleUrl, mWeexUrl and mPageName, so it must run before the
        // URL rewrites below.
        if (!isParamValid(bundle)) {
            if(WXEnvironment.isApkDebugable()) {
                Toast.makeText(getContext(), "参数非法!", Toast.LENGTH_SHORT).show();
            }
            super.onCreate(savedInstanceState);
            // Invalid arguments still let the base class finish onCreate, then a WindVane fallback
            // is broadcast and a render failure with code 99303 is reported.
            degradeToWindVane(DEGRADE_TYPE_INIT_ERROR,"WEEX_SDK 初始化失败!降级到h5");
            AppMonitor.Alarm.commitFail("weex", "renderResult", generateAppMonitorArgs(),
                    "99303", "error params");
            return;
        }
        // Both URL rewrites and the secure flag are applied before super.onCreate, so the base
        // class sees the rewritten URLs.
        overwriteWeexUrl();
        setScreenCaptureEnabledOrNot();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void registerTask(ControllerDispatcher dispatcher) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerTask.(Lcom/taobao/homeai/foundation/base/AopConroller/b;)V", new Object[]{this, dispatcher});
            return;
        }

        // The primary task is added before the secondary one, in that order on every call.
        dispatcher.addController(new WeexFragmentPrimaryTask(this));
        dispatcher.addController(new WeexFragmentSecondaryTask(this));
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
    }

    public enum StatusBarTextColor {
        Dark,Light,Undefine
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Inflated with attachToRoot false; the view is returned at the end of this method instead
        // of being added to the container here.
        mRootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_weex, container, false);
        showPredefinedAppbar();
        prepareStatusBar();
        if(!TextUtils.isEmpty(mPageName)) {
            com.alibaba.aliweex.a_2.a(mPageName);
        }

        boolean isTaobao = false;
        // The flag is set when the render URL carries wh_biz=tm, or when it contains any host from
        // the wx_tm_biz_cfg/hosts config. The default list is pages.tmall.com and
        // pre-wormhole.tmall.com. For example, a render URL containing pages.tmall.com/x matches
        // the first default host and stops the loop.
        if(!TextUtils.isEmpty(mWeexUrl) && mWeexUrl.contains("wh_biz=tm")) {
            isTaobao=true;
        }
        if(!isTaobao) {
            com.alibaba.aliweex.c config = com.alibaba.aliweex.b.a().m();
            if(config!=null) {
                String hosts = config.getConfig("wx_tm_biz_cfg","hosts","pages.tmall.com,pre-wormhole.tmall.com");
                if(!TextUtils.isEmpty(hosts)) {
                    String[] hostArr = hosts.split(",");
                    if(hostArr!=null) {
                        for(String host:hostArr) {
                            if(!TextUtils.isEmpty(mWeexUrl)&& mWeexUrl.contains(host)) {
                                isTaobao=true;
                                break;
                            }
                        }

                    }
                }
            }
        }
        // One progress bar per view creation. The callback below sizes it and toggles it, and
        // onDestroyView later detaches it and sets the field to null.
        mProgressBar = new TBProgressBar(getContext());
        setProgressBarView(new n.c() {
            public static transient volatile IpChange $ipChange;

            @Override
            public View a(Context context) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (View) ipChange.ipc$dispatch("a.(Landroid/content/Context;)Landroid/view/View;", new Object[]{this, context});
                }

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                if (metrics != null) {
                    // The height is one density-independent pixel, truncated to an int; at density
                    // 3.0 the bar is 3 px tall.
                    params.height = (int) (1 * metrics.density);
                }
                mProgressBar.setLayoutParams(params);
                return mProgressBar;
            }

            @Override
            public void a(boolean show) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(show)});
                    return;
                }

                try {
                    // The null check covers calls arriving after onDestroyView has cleared the
                    // field; those calls do nothing.
                    if (mProgressBar != null) {
                        if (show) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the bar's layout space while it is
                            // hidden.
                            mProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    TLog.loge("weexFragment", "showProgressBar error", e);
                }
            }
        });
        // The progress-bar callback is registered before this call. The base view goes into
        // weex_inner_container after removeAllViews, so views from an earlier creation are not
        // stacked.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout weexInnerContainer = (FrameLayout) mRootView.findViewById(R.id.weex_inner_container);
        weexInnerContainer.removeAllViews();
        weexInnerContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setDynamicUrlEnable(true);
        // Only pages matched by the host check above get the separate user-track presenter.
        if(isTaobao) {
            setUserTrackPresenter(new com.alibaba.aliweex.hc.bundle.b(getActivity()));
        }

        return mRootView;
    }

    public void stopProgress() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stopProgress.()V", new Object[]{this});
            return;
        }

        // Hides the bar without detaching it; if onDestroyView has already cleared the field,
        // nothing happens.
        if(mProgressBar!=null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLazyInitView.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSupportVisible.()V", new Object[]{this});
            return;
        }
        super.onSupportVisible();
        // The base class's onResume is called directly on becoming visible, so visibility changes
        // also drive the resume path; this class's own onResume override is bypassed.
        super.onResume();
    }

    @Override
    public void onSupportInvisible() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSupportInvisible.()V", new Object[]{this});
            return;
        }
        super.onSupportInvisible();
        // Mirrors onSupportVisible: on becoming invisible, the base class's onPause is called
        // directly.
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroyView.()V", new Object[]{this});
            return;
        }

        if(mProgressBar!=null) {
            // The bar is removed from whatever ViewGroup holds it, so a later view creation can
            // attach a new bar without a parent conflict.
            if(mProgressBar.getParent()!=null&&mProgressBar.getParent() instanceof ViewGroup) {
                ((ViewGroup)mProgressBar.getParent()).removeView(mProgressBar);
            }
            mProgressBar =null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLoad() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLoad.()V", new Object[]{this});
            return;
        }
        // onLoad re-renders the page through the base class's reload.
        reload();
    }

    private boolean isParamValid(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isParamValid.(Landroid/os/Bundle;)Z", new Object[]{this, bundle});
        }

        mBundleUrl = bundle.getString(FRAGMENT_ARG_BUNDLE_URL);
        mWeexUrl = bundle.getString(FRAGMENT_ARG_RENDER_URL);

        // Both URLs must be non-empty; if either is missing the method returns false before
        // mPageName or the processor is touched.
        if (TextUtils.isEmpty(mBundleUrl) || TextUtils.isEmpty(mWeexUrl)) {
            return false;
        }
        if(TextUtils.isEmpty(mPageName)) {
            mPageName = assemblePageName(mWeexUrl);
        }
        Uri weexUri = Uri.parse(mWeexUrl);
        String fromValue = weexUri.getQueryParameter("_wx_f_");
        // A missing _wx_f_ parameter does not reject the arguments; it only reports a from_not_nav
        // failure with code 99402 and the three URLs as JSON. Any error while reporting is
        // swallowed.
        if(TextUtils.isEmpty(fromValue)){  // 这种方式只能本地拦截来起 weex 页
            WXLogUtils.d(TAG,"weex url from:"+fromValue);
            try{
                Map<String, Object> extras = new HashMap<>();
                extras.put("weexUrl",mWeexUrl);
                extras.put("bundleUrl",mBundleUrl);
                extras.put("pageName",mPageName);
                AppMonitor.Alarm.commitFail("weex", "from_not_nav", JSON.toJSONString(extras),
                        "99402", ACTION_DEGRADE_TO_WINDVANE);
            }catch(Throwable ignored){
            }
        }

        // When e.a() yields a processor, its a() result replaces mBundleUrl; mWeexUrl is left as
        // given.
        final f navUrlProcessor = e.a();
        if (navUrlProcessor != null) {
            mBundleUrl = navUrlProcessor.a(mBundleUrl);
        }

        WXLogUtils.d(TAG, "bundleUrl:" + mBundleUrl);
        WXLogUtils.d(TAG, "weexUrl:" + mWeexUrl);

        // Reaching this point means both URLs were present, whatever the _wx_f_ check found.
        return true;
    }

    /**
     * 组装页面的 PageName：去掉 url 的查询参数
     */
    private String assemblePageName(String weexUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("assemblePageName.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, weexUrl});
        }

        try {
            // A URL ending in /page.js?id=3 comes back ending in /page.js. Empty or null input is
            // returned as given, and a parse failure also returns the input unchanged.
            if(!TextUtils.isEmpty(weexUrl)) {
                Uri uri = Uri.parse(weexUrl);
                uri = uri.buildUpon().clearQuery().build();
                weexUrl = uri.toString();
            }

        } catch (Exception e) {

        }
        return weexUrl;
    }

    private String generateAppMonitorArgs(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("generateAppMonitorArgs.()Ljava/lang/String;", new Object[]{this});
        }

        // The JSON holds url and pageName; if building it throws, the empty starting value is
        // returned.
        String res = "";
        try{
            Map<String, Object> extras = new HashMap<>();
            extras.put("url",mBundleUrl);
            // Falls back to the query-stripped render URL while mPageName is still empty.
            extras.put("pageName",TextUtils.isEmpty(mPageName) ? assemblePageName(mWeexUrl) : mPageName);
            res = JSON.toJSONString(extras);
        }catch (Exception ignored){

        }
        return res;
    }
    /**
     * Extra keys and the action name of the fallback broadcast. The action string also appears as
     * the last argument of the monitor alarms.
     */
    public static final String DEGRADE_TYPE = "degrade_type";
    public static final String DEGRADE_MSG = "degrade_msg";
    public static final String ACTION_DEGRADE_TO_WINDVANE = "BrowserFragment.degradeToWindVane";
    public static final String DEGRADE_TYPE_INIT_ERROR = "DEGRADE_TYPE_INIT_ERROR";
    public static final String DEGRADE_TYPE_JS_ERROR = "DEGRADE_TYPE_JS_ERROR";
    public static final String DEGRADE_TYPE_PARAMS_ERROR = "DEGRADE_TYPE_PARAMS_ERROR";
    private void degradeToWindVane(String type,String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("degradeToWindVane.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, type, msg});
            return;
        }

        // Both start empty, so if getOriginalUrl throws, the comparison below is skipped while the
        // broadcast is still sent.
        String pageFragmentOriginalUrl = "";
        String bundleUrlOriginalUrl = "";
        try {
            pageFragmentOriginalUrl = getOriginalUrl();
            bundleUrlOriginalUrl = WeexNavPreProcessor.getOriginalUrl(mBundleUrl);
            // The render URL is recorded on WXExceptionUtils before any comparison, so it is set
            // even when no alarm is reported.
            WXExceptionUtils.degradeUrl = mWeexUrl;
            try {
                // A degrade_to_windvane alarm is reported only when the two original URLs differ.
                // It carries both originals, the two current URLs and the page name.
                if (!TextUtils.equals(pageFragmentOriginalUrl, bundleUrlOriginalUrl)) {

                    Map<String, Object> extras = new HashMap<>();
                    extras.put("processorOriginalUrl", bundleUrlOriginalUrl);  //通过processor获取原始地址
                    extras.put("pageFragmentOriginalUrl", pageFragmentOriginalUrl);
                    extras.put("weexUrl", mWeexUrl);
                    extras.put("bundleUrl", mBundleUrl);
                    extras.put("pageName",TextUtils.isEmpty(mPageName) ? assemblePageName(mWeexUrl) : mPageName);
                    AppMonitor.Alarm.commitFail("weex", "degrade_to_windvane", JSON.toJSONString(extras), null, ACTION_DEGRADE_TO_WINDVANE);

                    WXLogUtils.d(TAG,"degradeToWindVane:["+DEGRADE_TYPE_PARAMS_ERROR+"][processorOriginalUrl:"+ bundleUrlOriginalUrl+"][pageFragmentOriginalUrl:"+pageFragmentOriginalUrl+"]");
                }
            }catch (Throwable e){
                Log.e(TAG,"degradeToWindVane:["+DEGRADE_TYPE_PARAMS_ERROR+"][processorOriginalUrl:"+ bundleUrlOriginalUrl+"][pageFragmentOriginalUrl:"+pageFragmentOriginalUrl+"]",e);
            }
        }catch(Throwable ignored){
        }

        // Reached after every path above, including a swallowed failure, so a fallback request is
        // always broadcast with its type, message and render URL.
        Intent broadcast = new Intent(ACTION_DEGRADE_TO_WINDVANE);
        broadcast.putExtra(DEGRADE_TYPE, type);
        broadcast.putExtra(DEGRADE_MSG, msg);
        broadcast.putExtra(WeexConstants.weexUrlKey, mWeexUrl);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcast);
    }

    /**
     * 内部根据 prefetchx 修改 bundle 的 url
     * 根据配置开关 增加 weex navbar 透明状态
     *
     */
    private void overwriteWeexUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("overwriteWeexUrl.()V", new Object[]{this});
            return;
        }

        try {

            // With no render URL there is nothing to evolve or match, so both steps are skipped.
            if (TextUtils.isEmpty(mWeexUrl)) {
                return;
            }
            try {
                // The integration is built once. On that first build, if the global config
                // manager's e() returns null, its b() is called before evolve runs.
                if(mPrefetchXIntegration==null){
                    mPrefetchXIntegration = new PFJSModuleIntegration();
                    if(PrefetchX.getInstance().getGlobalOnlineConfigManager().e()==null){
                        PrefetchX.getInstance().getGlobalOnlineConfigManager().b();
                    }
                }
                // A non-empty result replaces mBundleUrl. A throw is logged and reported with code
                // -52001 and does not stop the navbar step below.
                String url = mPrefetchXIntegration.evolve(getContext(), mWeexUrl, mBundleUrl);
                if (!TextUtils.isEmpty(url)) {
                    mBundleUrl = url;
                }
            } catch (Throwable throwable) {
                WXLogUtils.e("prefetchx evolve exception : " + throwable.getMessage(), throwable);
                AppMonitor.Alarm.commitFail("PrefetchX", "PrefetchX_JSModule_In_Bundle", mBundleUrl, "-52001", "prefetchx evolve exception : " + throwable.getMessage() + " | " + WXLogUtils.getStackTrace(throwable));
            }
            String overlay = Uri.parse(mWeexUrl).getQueryParameter(NAV_OVERLAY);
            // An explicit wx_navbar_transparent=true already on the URL needs no config lookup.
            if("true".equals(overlay)){
                return;
            }
            com.alibaba.aliweex.c configManager = com.alibaba.aliweex.b.a().m();
            // 配置全局开关判断
            if (configManager != null) {
                String urls = configManager.getConfig(CONFIG_GROUP_WEEX_HC,KEY_NAV_TRANSPARENT , "");
                if (!TextUtils.isEmpty(urls)) {
                    String[] list = urls.split(",");
                    // Only the first matching entry counts. With a list a.com/x,b.com and a render
                    // URL containing b.com, wx_navbar_transparent=true is appended once and the
                    // loop stops.
                    for (String organization : list) {
                        if (!TextUtils.isEmpty(mWeexUrl) && mWeexUrl.contains(organization)) {
                            mWeexUrl = Uri.parse(mWeexUrl).buildUpon().appendQueryParameter(NAV_OVERLAY, "true").build().toString();
                            break;
                        }
                    }
                }
            }

        } catch (Throwable throwable) {
            // Any failure in this method leaves mBundleUrl and mWeexUrl as they were before the
            // failing step.
            WXLogUtils.w("Unexpected exception on overwrite weex url: " + throwable.toString(), throwable);
        }
    }

    /**
     * "wx_secure" == "true" 则禁止截屏，否则允许截屏
     */
    private void setScreenCaptureEnabledOrNot(){

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setScreenCaptureEnabledOrNot.()V", new Object[]{this});
            return;
        }
        // With no activity or no render URL the window flag is left untouched.
        if (!TextUtils.isEmpty(mWeexUrl) && getActivity()!=null) {
            try {
                String wx_secure = Uri.parse(mWeexUrl).getQueryParameter(WX_SECURE);
                // Any value other than true, including a missing parameter, clears FLAG_SECURE, so
                // a flag set by an earlier page in the same window is removed.
                if (!"true".equalsIgnoreCase(wx_secure)) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    return;
                }
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } catch (Throwable e) {
                WXLogUtils.e(TAG, e);
            }
        }
    }

    public boolean useWXappbar(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("useWXappbar.()Z", new Object[]{this});
        }

        try{
            // The comparison is case-sensitive, so True or TRUE leaves the appbar hidden.
            if(TextUtils.equals(Uri.parse(mWeexUrl).getQueryParameter(WX_APPBAR), Boolean.toString(true))){
                return true;
            }
        }catch (Exception ignored){
            WXLogUtils.e(TAG, WXLogUtils.getStackTrace(ignored));
        }
        return false;
    }

    private void showPredefinedAppbar(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showPredefinedAppbar.()V", new Object[]{this});
            return;
        }

        // Only an ImageButton with the id btn_appbar_back is shown; a view of any other type is
        // ignored.
        if(useWXappbar()){
            View appbarBtn = mRootView.findViewById(R.id.btn_appbar_back);
            if(appbarBtn instanceof ImageButton){
                ImageButton mBtnAppbarBack = (ImageButton) appbarBtn;
                mBtnAppbarBack.setVisibility(View.VISIBLE);
                mBtnAppbarBack.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        // A click pops this fragment instead of finishing the activity.
                        pop();
                    }
                });
            }
        }
    }
    /**
     * Key in WXEnvironment's custom options. prepareStatusBar writes it on every view creation, so
     * the page reads the latest value.
     */
    public static final String STATUSBAR_HEIGHT = "statusbarHeight";

    private void prepareStatusBar(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("prepareStatusBar.()V", new Object[]{this});
            return;
        }

        // It is reset to 0 first, so a page that does not hide the status bar never sees a height
        // left over from an earlier page.
        WXEnvironment.addCustomOptions(
                STATUSBAR_HEIGHT,
                Integer.toString(0));
        Pair<Boolean, StatusBarTextColor> statusBarConfig = hideStatusBar();
        // Only a true first element acts. Before API 23 the dark and light variants return false,
        // so nothing here runs for them.
        if(statusBarConfig.first) {
            View topHolder = mRootView.findViewById(R.id.fl_top_holder);
            // Only when hidden does the top holder fit system windows, and the option then holds
            // the measured status-bar height.
            topHolder.setFitsSystemWindows(true);
            WXEnvironment.addCustomOptions(STATUSBAR_HEIGHT,
                    Integer.toString(
                            SystemBarDecorator.getStatusBarHeight(getContext())));
            switch(statusBarConfig.second) {
                case Dark:
                    new SystemBarDecorator(getActivity()).enableImmersiveStatusBar(true);
                    break;
                case Light:
                    new SystemBarDecorator(getActivity()).enableImmersiveStatusBar(false);
                    break;
                // Undefine, and the plain true value it comes from, still gets the fitted holder
                // and stored height but no immersive call.
                case Undefine:

                default:

            }
            android.support.v4.view.ViewCompat.setOnApplyWindowInsetsListener(topHolder, new android.support.v4.view.OnApplyWindowInsetsListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return (WindowInsetsCompat) ipChange.ipc$dispatch("onApplyWindowInsets.(Landroid/view/View;Landroid/support/v4/view/WindowInsetsCompat;)Landroid/support/v4/view/WindowInsetsCompat;", new Object[]{this, v, insets});
                    }

                    // The inset top replaces the stored height only when the option reads -1; any
                    // other stored value is kept. The insets are then consumed so child views
                    // receive none.
                    if (TextUtils.equals(WXEnvironment.getCustomOptions().get(STATUSBAR_HEIGHT), "-1")) {
                        WXEnvironment.addCustomOptions(STATUSBAR_HEIGHT, Integer.toString(insets.getSystemWindowInsetTop()));
                    }
                    return insets.consumeSystemWindowInsets();
                }
            });
        }
    }

    private Pair<Boolean,StatusBarTextColor> hideStatusBar(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Pair<Boolean,StatusBarTextColor>) ipChange.ipc$dispatch("hideStatusBar.()Landroid/support/v4/util/Pair;", new Object[]{this});
        }

        // Default result: not hidden, no text colour. It is returned below API 19, on an unknown
        // value, and when parsing throws.
        Pair<Boolean,StatusBarTextColor> isHidden = new Pair<>(false,StatusBarTextColor.Undefine);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                try{
                    String uri = Uri.parse(mWeexUrl).getQueryParameter(WX_STATUSBAR_HIDDEN);
                    // The plain value true hides the bar on API 19 and later without choosing a
                    // text colour.
                    if (TextUtils.equals(uri, Boolean.toString(true))) {
                        return new Pair<>(true,StatusBarTextColor.Undefine);
                    }else if (TextUtils.equals(uri, HIDDEN_STATUS_BAR_WITH_DARK_TEXT)){
                        // API 23 is needed for the dark variant to count as hidden; below that the
                        // colour is reported but hiding is refused.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            return new Pair<>(true,StatusBarTextColor.Dark);
                        else
                            return new Pair<>(false,StatusBarTextColor.Dark);
                    }else if (TextUtils.equals(uri, HIDDEN_STATUS_BAR_WITH_LIGHT_TEXT)){
                        // Same API 23 rule as the dark variant.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            return new Pair<>(true,StatusBarTextColor.Light);
                        else
                            return new Pair<>(false,StatusBarTextColor.Light);
                    }
                }catch (Exception ignored){
                    WXLogUtils.e(TAG, WXLogUtils.getStackTrace(ignored));
                }
            } else {
                return isHidden;
            }

        return isHidden;
    }



}
