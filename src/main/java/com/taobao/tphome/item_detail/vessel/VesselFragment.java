/*
 * Hosts a Weex vessel view that loads one fixed page and answers that page's calls with the item
 * and seller ids this fragment was created with. newInstance stores both ids in the arguments
 * bundle, onCreate reads them back into fields, and onCreateView inflates the layout, registers a
 * load listener and a page callback, then loads the URL. Page calls reach
 * onVesselViewCallBackInvoked, which routes on the "method" entry: one value returns the ids as
 * JSON, another finishes the host activity. Pause, resume and destroy are passed on to the vessel
 * view while it exists.
 */
package com.taobao.tphome.item_detail.vessel;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.vessel.base.DescWeexController;
import com.taobao.vessel.weex.VesselWeexView;

import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import app.support.VesselInstance;
import app.support.VesselOnLoadListener;
import app.support.VesselViewCallback;

/**
 * Vessel Fragment
 */
public class VesselFragment extends SupportFragment {
    /**
     * Static hook checked at the top of every method; while it holds an IpChange, the call is
     * handed to ipc$dispatch with a signature string and its arguments, and the method's own body
     * is skipped.
     */
    public transient static volatile IpChange $ipChange;
    private static String TAG = WVWebViewFragment.class.getSimpleName();

    /**
     * Fixed page loaded by onCreateView; it does not change with itemId or sellerId, which reach
     * the page only through the get_detail_data call.
     */
    private static final String URL = "https://market.shop.example/app/detail-project/detail-pages/pages/quan2020?spm=defwork.home.0.0.19665c4bDeiKOx&wh_weex=true";



    /**
     * The value under this key must be a String, or onVesselViewCallBackInvoked ignores the call.
     */
    public static String VESSEL_METHOD_MAP_KEY = "method";    //方法名称字段

    //获取宝贝itemId,sellerId.
    public static String VESSEL_METHOD_NAME_GET_NODE_BUNDLE = "get_detail_data"; //方法名称取值
    //关闭页面
    public static String VESSEL_METHOD_NAME_CLOSE_PAGE = "close_page"; //方法名称取值

    /**
     * Argument keys shared by newInstance and onCreate; changing one side without the other leaves
     * both id fields null.
     */
    public static String ITEM_ID = "itemId";
    public static String SELLER_ID = "sellerId";

    /**
     * Set in onCreateView and set back to null in onDestroy; pause and resume null-check it so
     * they do nothing when no view exists.
     */
    private VesselWeexView mVesselView;

    /**
     * Filled from the arguments in onCreate; if the fragment was built without arguments they stay
     * null and are put into the get_detail_data reply as null.
     */
    private String itemId = null;
    private String sellerId = null;

    @Override
    public void onAttach(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttach.(Landroid/app/Activity;)V", new Object[]{this, activity});
        } else {
            super.onAttach(activity);
        }
    }

    /**
     * Use this instead of the constructor: the ids must travel in the arguments bundle so onCreate
     * can read them, which also keeps them when the framework recreates the fragment.
     */
    public static VesselFragment newInstance(String itemId, String sellerId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (VesselFragment) ipChange.ipc$dispatch("newInstance.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/tphome/item_detail/vessel/VesselFragment;", new Object[]{itemId, sellerId});
        }
        Bundle args = new Bundle();
        args.putString(ITEM_ID, itemId);
        args.putString(SELLER_ID, sellerId);
        VesselFragment fragment = new VesselFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            if (args != null) {
                itemId = args.getString(ITEM_ID);
                sellerId = args.getString(SELLER_ID);
            }
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // Tear-down order: hide and empty the view, detach it from its parent, let it release its
        // own resources, then drop the reference so no later call reaches a destroyed view.
        if (mVesselView != null) {
            mVesselView.setVisibility(View.GONE);
            mVesselView.removeAllViews();
            if (mVesselView.getParent() != null) {
                ((ViewGroup) mVesselView.getParent()).removeView(mVesselView);
            }
            mVesselView.onDestroy();
            mVesselView = null;
        }
        try {
            super.onDestroy();
        } catch (Exception e) {
        }


    }

    @Override
    public void onDetach() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetach.()V", new Object[]{this});
        } else {
            super.onDetach();
        }
    }

    @Override
    public void onLowMemory() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLowMemory.()V", new Object[]{this});
        } else {
            super.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        // The vessel view is paused before the fragment's own onPause, and in onResume it is
        // resumed before the fragment's onResume.
        if (mVesselView != null) {
            mVesselView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        if (mVesselView != null) {
            mVesselView.onResume();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // The view under R.id.web_view is cast straight to VesselWeexView, so the layout must
        // declare that type under that id or this cast throws.
        View rootView = inflater.inflate(R.layout.main_vessel_fragment_layout, container, false);
        mVesselView  = (VesselWeexView) rootView.findViewById(R.id.web_view);
        //事件回调
        mVesselView.setOnLoadListener(vesselOnloadListener);
        //页面调用
        mVesselView.setVesselViewCallback(new VesselViewCallback() {
            @Override
            public void onCallback(Map<String, Object> stringObjectMap, DescWeexController callback) {
                // The anonymous callback runs its own hook check; without a hook, every page call
                // is routed to onVesselViewCallBackInvoked on this fragment.
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Ljava/util/Map;Lcom/taobao/vessel/base/a;)V", new Object[]{this, stringObjectMap, callback});
                } else {
                    onVesselViewCallBackInvoked(stringObjectMap, callback);
                }
            }
        });
        // Both listeners are registered before this call so they are in place for the first load
        // events and page calls.
        mVesselView.loadUrl(URL, null);
        return rootView;
    }


    /**
     * All four callbacks only forward to the hook; with no hook set, load start, finish, error and
     * downgrade are ignored.
     */
    private VesselOnLoadListener vesselOnloadListener = new VesselOnLoadListener() {
        @Override
        public void onLoadStart() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onLoadStart.()V", new Object[]{this});
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onLoadFinish(View view) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onLoadFinish.(Landroid/view/View;)V", new Object[]{this, view});
            }
        }

        @Override
        public void onLoadError (VesselInstance vesselInstance) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onLoadError.(Ltb/fgd;)V", new Object[]{this, vesselInstance});
            }
        }

        @Override
        public void onDowngrade(VesselInstance vesselInstance, Map<String, Object> map) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onDowngrade.(Ltb/fgd;Ljava/util/Map;)V", new Object[]{this, vesselInstance, map});
            }
        }
    };

    // vessel-android 接收到的包含method字段的调用，可通过下面的路由方法将map提供给各自业务的方法进行处理
    private void onVesselViewCallBackInvoked(Map<String, Object> mapParams, DescWeexController callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVesselViewCallBackInvoked.(Ljava/util/Map;Lcom/taobao/vessel/base/a;)V", new Object[]{this, mapParams, callback});
            return;
        }
        //不包含method字段的调用不是路由调用,直接不处理
        if (mapParams == null) {
            return;
        }
        if(!mapParams.containsKey(VESSEL_METHOD_MAP_KEY)){
            return;
        }
        Object methodObj = mapParams.get(VESSEL_METHOD_MAP_KEY);
        // The instanceof test alone already rejects null, so a null map, a missing key, a null
        // value or a non-String value all end the call without a reply.
        if(methodObj == null || !(methodObj instanceof String)){
            return;
        }

        String method = (String) methodObj;
        //业务路由调用
        //获取资源内容
        if (VESSEL_METHOD_NAME_GET_NODE_BUNDLE.equalsIgnoreCase(method) && null != callback) {
            // Reached for get_detail_data, matched ignoring case and only when a callback was
            // supplied; the reply has the shape
            // {"item":{"itemId":…},"seller":{"userId":…,"sellerType":"B"}}, so the seller id
            // travels under userId.
            JSONObject detailData = new JSONObject();
            JSONObject itemJSON = new JSONObject();
            JSONObject shopJSON = new JSONObject();

            shopJSON.put("userId", this.sellerId);
            shopJSON.put("sellerType", "B");
            itemJSON.put("itemId", this.itemId);
            detailData.put("item", itemJSON);
            detailData.put("seller", shopJSON);

            callback.invoke(detailData);
        }
        // close_page is matched case-sensitively, unlike get_detail_data; the two strings differ,
        // so one call triggers at most one of the two branches.
        if (VESSEL_METHOD_NAME_CLOSE_PAGE.equals(method)) {
            getActivity().finish();
        }
    }
}
