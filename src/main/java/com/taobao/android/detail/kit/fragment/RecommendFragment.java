/*
 * Shows a floating panel that loads a page URL into a VesselView and swaps between loading,
 * content and error states. newInstance packs the URL and ids into the arguments, and onCreate
 * reads them back and builds the VesselView with its callback. onViewCreated attaches the load
 * listener and, when the network is up, posts loadCard. loadCard appends a query parameter and
 * starts the load. VesselLoadListener moves the rendered view into the inherited customContainer,
 * and a close_page callback from the page animates the panel away.
 */
package com.taobao.android.detail.kit.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.taobao.android.detail.sdk.utils.NetworkUtils;
import com.taobao.vessel.VesselView;
import com.taobao.vessel.base.DescWeexController;

import java.util.Map;

import app.support.LoadListener;
import app.support.VesselCallback;
import app.support.VesselError;

public class RecommendFragment extends FloatFragment {

    private static final String TAG = "RecommendFragment";

    public static String VESSEL_METHOD_MAP_KEY = "method";

    public static String VESSEL_METHOD_NAME_CLOSE_PAGE = "close_page";

    private String mUrl;

    public static final String EXTRA_WEEX_URL = "weex_url";
    public static final String EXTRA_SHOP_ID = "shop_id";
    public static final String EXTRA_ITEM_ID = "item_id";

    private VesselView mVesselView;

    private String mSPM = "";

    private String mItemId = "";

    /**
     * A null activity returns without building anything; otherwise a fresh instance is handed to
     * the inherited startFragment overload.
     */
    public static void startFragment(FragmentActivity activity, String vesselId, String spm, String shopId, String itemId) {
        if(activity == null) {
            return;
        }
        startFragment(activity, newInstance(vesselId, spm, shopId, itemId));
    }

    /**
     * The URL, shop id and item id go into the bundle under the EXTRA keys, which onCreate reads
     * back.
     */
    public static RecommendFragment newInstance(String vesselUrl, String spm, String shopId, String itemId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_WEEX_URL, vesselUrl);
        args.putString(EXTRA_SHOP_ID, shopId);
        args.putString(EXTRA_ITEM_ID, itemId);
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void createVesselView() {
        // An existing view is reused, but the callback and the downgrade flag are set again on
        // every call.
        if(mVesselView == null){
            mVesselView = new VesselView(context);
        }
        if(!TextUtils.isEmpty(mUrl)) {
            mVesselView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        VesselCallback vesselCallback = new VesselCallback() {
            @Override
            public void onCallback(Map<String, Object> map, DescWeexController descWeexController) {
                onVesselViewCallBackInvoked(map, descWeexController);
            }
        };

        mVesselView.setVesselViewCallback(vesselCallback);
        mVesselView.setDowngradeEnable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null) {
            // Missing keys fall back to "-1". With no arguments at all, mUrl stays null, and
            // appendQueryParams then turns it into an empty URL.
            mUrl = bundle.getString(EXTRA_WEEX_URL, "-1");
            mItemId = bundle.getString(EXTRA_ITEM_ID, "-1");
        }
        createVesselView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the load listener and the view reference once the fragment is destroyed.
        if(mVesselView != null){
            mVesselView.setOnLoadListener(null);
            mVesselView = null;
        }
    }

    @Override
    public void queryData() {
        // Same check-then-load path as onViewCreated: with no network, the error view is shown and
        // nothing is loaded.
        if(!NetworkUtils.isNetworkAvailable(context)){
            showErrorView();
            return;
        }
        asyncLoadCard(mUrl);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvClose.setVisibility(View.GONE);
        // The listener is set before the load is posted, so the start and finish events of this
        // load reach this fragment.
        mVesselView.setOnLoadListener(new VesselLoadListener());

        if(!NetworkUtils.isNetworkAvailable(context)){
            showErrorView();
            return;
        }

        asyncLoadCard(mUrl);
    }
    private void asyncLoadCard(final String vesselUrl){
        // Posting to customContainer defers the load to the main-thread queue, which runs it after
        // the view hierarchy is attached.
        customContainer.post(new Runnable() {
            @Override
            public void run() {
               loadCard(vesselUrl);
            }
        });
    }


    public class VesselLoadListener implements LoadListener{
        @Override
        public void onLoadStart() {
            showLoading();
        }

        @Override
        public void onLoadFinish(View view) {
            dismissLoading();

            // Android throws IllegalStateException when adding a child that already has a parent,
            // so the view is detached first.
            ViewParent parent = view.getParent();
            if(parent != null) {
                final ViewGroup container = (ViewGroup) parent;
                container.removeView(view);
            }
            customContainer.addView(view);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            customContainer.setVisibility(View.VISIBLE);
            customContainer.requestLayout();
        }

        @Override
        public void onLoadError(VesselError vesselError) {
            // Keeps the partly built container hidden and shows the inherited error view instead.
            customContainer.setVisibility(View.GONE);
            showErrorView();
        }

        @Override
        public void onDowngrade(VesselError vesselError, Map<String, Object> map) {

        }
    }

    private void loadCard(String vesselUrl){
        // The container stays hidden from here until onLoadFinish makes it visible.
        customContainer.setVisibility(View.GONE);
        if(mVesselView != null && customContainer != null) {
            vesselUrl = appendQueryParams(vesselUrl);
            String logMessage = " url = " + vesselUrl;
            mVesselView.loadUrl(vesselUrl);
        }
    }


    private String appendQueryParams(String vesselUrl){
        // Empty or null input yields "". Otherwise a fixed detail_v pair is appended after an
        // ampersand, so "a?x=1" becomes "a?x=1&detail_v=3.1.8".
        if(TextUtils.isEmpty(vesselUrl)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(vesselUrl);
        stringBuilder.append("&").append("detail_v").append("=").append("3.1.8");
        return stringBuilder.toString();
    }


    /**
     *  callback解析
     */
    private void onVesselViewCallBackInvoked(Map<String, Object> paramsMap,DescWeexController descWeexController){
        // The code acts only when the "method" entry is the String close_page; null maps, missing
        // keys, non-String values and other names are ignored. On close_page it runs the inherited
        // alpha animation on llContainer and then moveDown.
        if(paramsMap == null){
            return;
        }
        if(paramsMap.containsKey(VESSEL_METHOD_MAP_KEY)){
            Object methodObj = paramsMap.get(VESSEL_METHOD_MAP_KEY);
            if(methodObj != null && methodObj instanceof String){
                String methodName = (String) methodObj;
                if(VESSEL_METHOD_NAME_CLOSE_PAGE.equals(methodName)){
                    alphaUp(llContainer);
                    moveDown();
                }
            }
        }
    }


}
