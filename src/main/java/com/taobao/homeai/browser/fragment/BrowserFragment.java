/*
 * Hosts one page inside its container view, rendering it either with a Weex fragment or with a web
 * fragment. The choice is made once, on first lazy init, from the url arguments and the result of
 * WeexNavPreProcessor. While visible, it listens for a local broadcast that swaps a running Weex
 * page for the web fragment. Refreshes forward to whichever child is loaded and are throttled by
 * time since the last refresh.
 */
package com.taobao.homeai.browser.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.support.WeexConstants;

import com.taobao.browser.jsbridge.JsApiManager;
import com.taobao.homeai.browser.fragment.weexfragment.WeexFragment;
import com.taobao.homeai.foundation.base.AopConroller.ControllerDispatcher;
import com.taobao.homeai.foundation.base.BaseFragment;
import com.taobao.weex.utils.WXLogUtils;
import com.ut.mini.UTAnalytics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

public class BrowserFragment extends BaseFragment {

    /**
     * Local broadcast action that triggers the switch to the web fragment; it only has an effect
     * while this fragment is registered, which is from visible until invisible.
     */
    public static final String DEGRADE_ACTION="BrowserFragment.degradeToWindVane";
    private static final String TAG = "BrowserFragment";
    /**
     * Minimum gap in milliseconds between two refreshes.
     */
    private static final int REFRESH_TIME_OFFSET=1500;
    /**
     * 2*60*1000 = 120000 ms, the minimum gap before a background resume triggers a refresh.
     */
    private static final int RESUME_TIME_OFFSET=2*60*1000;


    /**
     * Starts at 0, so the first refresh is never throttled.
     */
    private long lastRefreshTime;
    private Context mContext;
    private String bundlerUrl;
    private String weexUrl;
    /**
     * Guards initFragment so the child fragment is created at most once.
     */
    private boolean isHasLazyInit = false;

    private BroadcastReceiver mDegradeReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(TextUtils.equals(intent.getAction(),DEGRADE_ACTION)){
                // A broadcast that arrives while the fragment is not visible is ignored.
                if(isSupportVisible()){
                    degradeToWindVane(intent);
                }
            }
        }
    };

    private void degradeToWindVane(Intent intent) {

        Map<String,String> params=new HashMap<>();
        //需要降级到h5
        String degradeType=intent.getStringExtra("degrade_type");
        String degradeMsg=intent.getStringExtra("degrade_msg");

        // Overwrites the weexUrl field with the url carried by the intent; an empty or missing url
        // makes the whole method do nothing.
        weexUrl=intent.getStringExtra(WeexConstants.weexUrlKey);
        if(!TextUtils.isEmpty(weexUrl)) {
            // Picks the separator from whether a query already exists, e.g. "a/b?x=1" becomes
            // "a/b?x=1&disableAB=1&hybrid=true&_wx_f_=2" and "a/b" becomes
            // "a/b?disableAB=1&hybrid=true&_wx_f_=2".
            String h5URL=weexUrl.contains("?")?"&disableAB=1&hybrid=true&_wx_f_=2":
                    "?disableAB=1&hybrid=true&_wx_f_=2";
            String unWeexURL=weexUrl+h5URL;
            WXLogUtils.d(TAG,"degrade url:"+unWeexURL);
            /**
             * TODO 这里是否是个比较好的切入点,后续的页面是用h5还是weex,这个是否需要添加降级计数
             */
            Map<String,String> ut=new HashMap<>();
            ut.put("unvalid","1");
            ut.put("weex","1");
            // Tags the current page's analytics properties before switching renderers.
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this,ut);
            String errorInfo="degrade to H5: ["+degradeType+","+degradeMsg+"] "
                    +"weexUrl:"+weexUrl+", "
                    +"bundleUrl:"+bundlerUrl+", "
                    +"h5:"+unWeexURL;
            params.put("h5Url",unWeexURL);
            WXLogUtils.e(TAG,errorInfo);
            // The web fragment receives the intent's weexUrl as its URL argument.
            ISupportFragment browserFragment=getWindvaneFragment(weexUrl);
            if(browserFragment!=null) {
                /**
                 * 已经是h5模式了,销毁weex
                 */
                WeexFragment weexFragment=findChildFragment(WeexFragment.class);
                if(weexFragment!=null){
                    weexFragment.destroyWeex();
                }
                loadRootFragment(R.id.weex_container,(ISupportFragment) browserFragment);
            }else{
                WXLogUtils.e(TAG,"downgrade init browser fragment error");
                Toast.makeText(mContext, "downgrade init browser fragment error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns null whenever the given url is empty. Callers treat
     * null as failure and show a toast.
     */
    private ISupportFragment getWindvaneFragment(String weexUrl) {
        Bundle bundle=new Bundle();
        if(!TextUtils.isEmpty(weexUrl)){
            bundle.putString(WebFragment.URL,weexUrl);
            // Creates WebFragment through Fragment.instantiate with the url as its only argument.
            return (ISupportFragment) Fragment.instantiate(mContext,WebFragment.class.getName(),bundle);
        }
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // JS APIs are set up with the host activity before the base class onCreate runs.
        JsApiManager.initJsApi(getActivity(), null);
        super.onCreate(savedInstanceState);
    }

    /**
     * Synchronized so a register and an unregister cannot interleave; true registers for
     * DEGRADE_ACTION, false unregisters.
     */
    private synchronized void registeDegradeReceiver(boolean shouldRegiste){

        if(shouldRegiste){
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mDegradeReceive,new IntentFilter(DEGRADE_ACTION));
        }else{
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDegradeReceive);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browser, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is only set here, so receiver registration, fragment creation and toasts all
        // depend on the fragment being attached first.
        mContext = activity;
    }

    @Override
    public void onSupportVisible() {
        // Forwards visibility to a Weex child, if present, before the base class handles it.
        WeexFragment weexFragment=findChildFragment(WeexFragment.class);
        if(weexFragment!=null){
            weexFragment.onSupportVisible();
        }
        super.onSupportVisible();
        // Registered on every visible and unregistered on every invisible, so the two calls stay
        // paired.
        registeDegradeReceiver(true);
    }

    @Override
    public void onSupportInvisible() {
        WeexFragment weexFragment=findChildFragment(WeexFragment.class);
        if(weexFragment!=null){
            weexFragment.onSupportInvisible();
        }
        super.onSupportInvisible();
        registeDegradeReceiver(false);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initFragment();
    }

    private void initFragment() {
        if (isHasLazyInit) {
            return;
        }
        isHasLazyInit = true;
        // getArguments() is used without a null check here, so arguments are required.
        String mUrl=getArguments().getString("full_path");
        String rewriteUrl=getArguments().getString("rewrite_url");
        // A non-empty rewrite_url takes priority over full_path.
        if(!TextUtils.isEmpty(rewriteUrl)) {
            mUrl=rewriteUrl;
        }
        if(!TextUtils.isEmpty(mUrl)){
            Bundle bundle= WeexNavPreProcessor.buildWeexBundle(Uri.parse(mUrl));
            if(bundle!=null) {
                // 我们最终解析出来的url
                bundlerUrl= bundle.getString(WeexNavPreProcessor.bundleUrlKey);
                weexUrl=bundle.getString(WeexNavPreProcessor.urlKey);

                //weex url为空，跳转到h5
                boolean shouldNavToH5=bundle.getBoolean(WeexNavPreProcessor.degradeKey) || TextUtils.isEmpty(bundlerUrl);
                String nextLoadUrl=null;
                ISupportFragment browserFragment=null;
                if(shouldNavToH5){
                    // Uses the parsed weexUrl if present, otherwise the raw page url.
                    nextLoadUrl=TextUtils.isEmpty(weexUrl)?mUrl:weexUrl;
                    browserFragment=getWindvaneFragment(nextLoadUrl);
                }else{
                    //weex instance只在这里创建一次
                    Serializable wxOptions = null;
                    if (getArguments() != null){
                        wxOptions = getArguments().getSerializable("wx_options");
                    }
                    // Builds the Weex child from the bundle url, page url and optional wx_options.
                    browserFragment=(ISupportFragment) WeexFragment.newInstance(mContext, WeexFragment.class, bundlerUrl, weexUrl, wxOptions);
                }
                // A null child, for example from an empty url, is reported with a log entry and a
                // toast instead of being loaded.
                if(browserFragment!=null) {
                    loadRootFragment(R.id.weex_container,(ISupportFragment) browserFragment);
                }else{
                    WXLogUtils.e(TAG,"init browser fragment error");
                    Toast.makeText(mContext, "init browser fragment error", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        long curTime = System.currentTimeMillis();
        // With lastRefreshTime 10000, a call at 11000 (gap 1000 < 1500) is dropped, while a call
        // at 11600 proceeds and records 11600.
        if (curTime - lastRefreshTime < REFRESH_TIME_OFFSET)
            return;
        lastRefreshTime = curTime;
        //先刷新weex
        WeexFragment weexFragment=findChildFragment(WeexFragment.class);
        if(weexFragment!=null){
            // Weex is refreshed by calling its onResume, and the early return keeps the web view
            // from also being resumed.
            weexFragment.onResume();
            return;
        }
        //h5刷新
        WebFragment webFragment=findChildFragment(WebFragment.class);
        if(webFragment!=null){
            // The web fragment may have no web view yet, so it is checked first.
            if(webFragment.getWebView()!=null){
                webFragment.getWebView().onResume();
            }
        }
    }

    @Override
    public void onBackgroundResume() {
        long curTime = System.currentTimeMillis();
        // A gap of 90000 ms is skipped, while 130000 ms calls onRefresh, whose 1500 ms check then
        // passes as well.
        if (curTime - lastRefreshTime < RESUME_TIME_OFFSET)//2分钟刷新一次
            return;
        onRefresh();
    }

    @Override
    public void registerTask(ControllerDispatcher controller) {
    }
}
