/*
 * Hosts an SKU panel that is a web page: the URL comes from the model wrapper, and a wrapper
 * registered with H5SkuBridge ties the page to a message hub whose events arrive in onEvent. The
 * hub is created in onCreate or in whichever model setter runs first. Each setter call registers a
 * new bridge wrapper and then loads the URL, so a model set before onViewCreated registers the
 * bridge but loads nothing while the WebView is still null. onEvent turns hub events into
 * onSkuResult codes for the listener, and onDestroy tears down the hub and WebView and unregisters
 * each collected wrapper.
 */
package com.taobao.tao.sku.view;

import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.newsku.NewSkuModel;
import com.taobao.tao.sku.view.base.BaseSkuFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tb.DefaultSkuMessageHub;
import tb.H5SkuBridge;
import tb.SkuBuyState;
import tb.SkuEventHandler;
import tb.SkuMessageHub;

/**
 * H5版的SKU View，内部是一个WebView，H5通过jsbridge与Native通讯，通过URL跳转
 */
public class H5SkuFragment extends BaseSkuFragment implements SkuEventHandler {

    /**
     * Looked up in onViewCreated; null before that and after onDestroy, and loadData loads nothing
     * while it is null.
     */
    private WVUCWebView mWebView;

    private View mDialogView;

    /**
     * Shared with every bridge wrapper; this fragment registers itself on it so that page messages
     * reach onEvent.
     */
    protected SkuMessageHub mMessageHub;

    // h5Wrapper list
    private List<H5SkuBridge.SkuWrapper> mWrappers = new ArrayList<>();

    // pop 销毁后webview内存泄漏解决方案
    private volatile boolean isDestroyed = false;

    // 是否使用orange开关
    private volatile boolean useOrangeSwtich = true;

    /**
     * The context argument is unused; the layout is inflated later in onCreateView.
     */
    public static H5SkuFragment newDialogInstance(Context context) {
        H5SkuFragment fragment = new H5SkuFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before anything else so that onDestroy knows whether to raise isDestroyed.
        initSwitchConfig();
        // A setter called before onCreate may already have made the hub, so one is only made when
        // none exists.
        if (mMessageHub == null) {
            mMessageHub = new DefaultSkuMessageHub();
            mMessageHub.register(this);
        }
    }

    /**
     * Reads key "sku_h5_mem_leak" in namespace "android_detail" with default "true"; any value
     * other than a case-insensitive "true" turns the switch off, and then later setter calls keep
     * registering bridges even after onDestroy.
     */
    private void initSwitchConfig() {
        String strSwitch = OrangeConfig.getInstance().getConfig("android_detail",
                "sku_h5_mem_leak", "true");
        useOrangeSwtich = Boolean.parseBoolean(strSwitch);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDialogView = inflater.inflate(R.layout.h5_sku_layout, container, false);
        return mDialogView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = (WVUCWebView)getView().findViewById(R.id.web_view);
    }

    @Override
    protected void loadData() {

        if (mWebView != null) {
            // Loads only when the wrapper is valid and its URL is non-empty; otherwise the page
            // keeps whatever it showed.
            if(!SkuBuyState.isInvalid(mNewSkuModelWrapper)) {
                String url = mNewSkuModelWrapper.getH5Url();
                if (TextUtils.isEmpty(url)) {
                    return;
                } else {
                    mWebView.loadUrl(url);
                }
            }
        }
    }

    @Override
    public void setSkuModel(NewSkuModel skuModel) {
        super.setSkuModel(skuModel);
        if (mMessageHub == null) {
            mMessageHub = new DefaultSkuMessageHub();
            mMessageHub.register(this);
        }
        // Once onDestroy has run with the switch on, no wrapper is added, so nothing gets
        // registered with H5SkuBridge after the unregister loop in onDestroy.
        if (!isDestroyed) {
            // bridge
            H5SkuBridge.SkuWrapper h5Wrapper = new H5SkuBridge.SkuWrapper(mMessageHub, mNewSkuModelWrapper);
            // Kept so onDestroy can unregister it; every setter call adds another wrapper, each
            // bound to the model wrapper current at that call.
            mWrappers.add(h5Wrapper);
            H5SkuBridge.register(h5Wrapper);
        }
        loadData();
    }

    @Override
    public void setSkuModelForNewDetail(SkuPageModel skuPageModel) {
        // Same sequence as setSkuModel, for the page-model input.
        super.setSkuModelForNewDetail(skuPageModel);
        if (mMessageHub == null) {
            mMessageHub = new DefaultSkuMessageHub();
            mMessageHub.register(this);
        }
        if (!isDestroyed) {
            // bridge
            H5SkuBridge.SkuWrapper h5Wrapper = new H5SkuBridge.SkuWrapper(mMessageHub, mNewSkuModelWrapper);
            mWrappers.add(h5Wrapper);
            H5SkuBridge.register(h5Wrapper);
        }
        loadData();

    }
    /**
     * The H5 page fetches its own SKU data, so there is nothing to request here.
     */
    @Override
    public void asyncRequest() {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Events 5, 6 and 7 confirm the SKU and choose result 1, 2 or 3. Event 10 merges a Map into
     * the wrapper's params. Event 11 merges params and may report 5. Any other event returns true
     * and changes nothing.
     */
    @Override
    public boolean onEvent(int event, Object object) {
        boolean isBuyNow = false;
        switch (event) {
            case 5:
            case 6:
            case 7:
                mNewSkuModelWrapper.setSkuConfirmed(true);
                boolean isThreeStep = false;
                if(mDisplayDTO != null && !TextUtils.isEmpty(mDisplayDTO.bottomBarStyle)) {
                    if("bottombar_style_confirm_addcart".equals(mDisplayDTO.bottomBarStyle) ||
                            "bottombar_style_addcartonly".equals(mDisplayDTO.bottomBarStyle)){
                        isBuyNow  = true;
                    }
                    if("bottombar_style_confirm_buy".equals(mDisplayDTO.bottomBarStyle) ||
                            "bottombar_style_buyonly".equals(mDisplayDTO.bottomBarStyle)){
                        isThreeStep = true;
                    }
                }

                Map<String,String> jsParams = mNewSkuModelWrapper.getJsParams();
                // Boolean.parseBoolean does not throw; a null or non-"true" value just leaves
                // isThreeStep as it is.
                if(null != jsParams  && jsParams.containsKey("forceBuyNow")){
                    String jsValue = jsParams.get("forceBuyNow");
                    try{
                        if (Boolean.parseBoolean(jsValue)) {
                            isThreeStep = true;
                        }
                    }catch(Throwable e){
                    }
                }

                // isThreeStep wins over isBuyNow: style "bottombar_style_addcartonly" with
                // forceBuyNow "true" sets both flags and yields 1, not 2.
                if(isThreeStep){
                    mListener.onSkuResult(1, null);
                    return true;
                }
                if(isBuyNow){
                    mListener.onSkuResult(2, null);
                    return true;
                }
                mListener.onSkuResult(3, null);
                return true;

            case 8:
                if (mListener != null) {
                    mListener.onSkuResult(3, null);
                }
                return true;
            case 10:
                // The only path that returns false.
                if (!(object instanceof Map)) {
                    return false;
                }
                Map action = (Map)object;
                mNewSkuModelWrapper.updateParams(action);
                break;
            case 11:
                boolean isInSkuView = true;
                if(object instanceof Map) {
                        Map<String,String> maps = (Map) object;
                        mNewSkuModelWrapper.updateParams(maps);
                        String viewName = maps.get("viewNames");
                        // Without a Map or without "viewNames" the event counts as inside the SKU
                        // view; "detail,mainsku" keeps it true and reports 5, while "detail" alone
                        // reports nothing.
                        if(viewName != null && !viewName.contains("mainsku") && !viewName.contains("buttonbar")) {
                            isInSkuView = false;
                        }
                }
                if(isInSkuView && mListener != null){
                    mListener.onSkuResult(5, null);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (useOrangeSwtich) {
            isDestroyed = true;
        }
        if (mMessageHub != null) {
            mMessageHub.destroy();
            mMessageHub = null;
        }

        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }

        // Runs after the hub is destroyed; the list is not cleared.
        for (H5SkuBridge.SkuWrapper wrapper : mWrappers) {
            H5SkuBridge.unregister(wrapper);
        }

        super.onDestroy();
    }
}
