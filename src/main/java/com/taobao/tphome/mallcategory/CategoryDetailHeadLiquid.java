/*
 * Requests the category detail header data over the network and hands the parsed response to a
 * view callback. loadData tags the request parameters with the liquid name, builds a
 * TacNetworkRequest with MS_CODE and a listener, and sends it network-only. The listener routes
 * success to applyResponse and failure straight to requestEnd(false, ...). applyResponse calls
 * processExtra before deciding whether to render the top list and report success, or to report
 * success with a forced false second flag when there are no items. loadData, applyResponse and the
 * listener methods first check the static $ipChange hook and, when it is set, forward their
 * arguments there instead of running their body.
 */
package com.taobao.tphome.mallcategory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.ExtendedDataListener;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;

import java.util.HashMap;

/**
 * Presenter whose view is a CategoryDetailHeadCallback; getView() can return null, and both
 * listener paths allow for that before touching it.
 */
public class CategoryDetailHeadLiquid extends LiquidBasePresenter<CategoryDetailHeadLiquid.CategoryDetailHeadCallback> {
    /**
     * Static hook shared by all instances; while it is non-null, each guarded method passes its
     * receiver and arguments to ipc$dispatch with a descriptor string and returns without running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String LIQUID_NAME = "category_detail_head";
    public static final String MS_CODE = "2020121000";
    /**
     * Holds only the most recent request; each loadData call replaces it with a new one.
     */
    private TacNetworkRequest liquidRequest;

    public interface CategoryDetailHeadCallback extends LiquidView {
        void processExtra(JSONObject jSONObject, boolean z);

        void renderTopRecyclerView(JSONArray jSONArray, boolean z);

        /**
         * The first flag is true on the parsed-response path and false on network failure or a
         * parsing exception; the second is the listener's flag, except that it is forced to false
         * when there are no items.
         */
        void requestEnd(boolean z, boolean z2);
    }

    /**
     * Has no case labels, so every call throws InstantReloadException naming the requested string
     * and its hash code.
     */
    public static Object ipc$super(CategoryDetailHeadLiquid categoryDetailHeadLiquid, String str, Object... objArr) throws InstantReloadException {
        switch (str.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/mallcategory/a"));
        }
    }

    public void loadData(HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Ljava/util/HashMap;)V", new Object[]{this, hashMap});
            return;
        }
        // A null map is replaced with an empty one, but a non-null map is written into directly,
        // so the caller's own map gains the liquidName entry.
        HashMap<String, String> hashMap2 = hashMap == null ? new HashMap<>() : hashMap;
        hashMap2.put("liquidName", "category_detail_head");
        // The listener is an inner class, so it reads getView() when the response arrives rather
        // than capturing the view when the request is built.
        this.liquidRequest = new TacNetworkRequest("2020121000", new ExtendedDataListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onDataSuccess(BaseMtopRequest baseMtopRequest, JSONObject jSONObject, boolean z) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                    // getView() may be null here; applyResponse does nothing in that case.
                    CategoryDetailHeadLiquid.applyResponse(CategoryDetailHeadLiquid.this.getView(), jSONObject, z);
                } else {
                    ipChange2.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Lcom/alibaba/fastjson/JSONObject;Z)V", new Object[]{this, baseMtopRequest, jSONObject, new Boolean(z)});
                }
            }

            @Override
            public void onDataFailure(BaseMtopRequest baseMtopRequest, String str, boolean z) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                    // On failure the view, if still present, is told the request ended
                    // unsuccessfully, and the listener's flag is passed on unchanged.
                    if (CategoryDetailHeadLiquid.this.getView() != null) {
                        CategoryDetailHeadLiquid.this.getView().requestEnd(false, z);
                    }
                } else {
                    ipChange2.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, baseMtopRequest, str, new Boolean(z)});
                }
            }
        }, "category_detail_head");
        // Sends with NetStrategy.NET_ONLY, keyed by the same name that was placed in the
        // parameters.
        this.liquidRequest.sendRequestWithKey(hashMap2, NetStrategy.NET_ONLY, "category_detail_head");
    }

    /**
     * Pushes a response into the callback. Nothing happens when the callback is null. Any
     * exception, including one from a null response or from the callback itself, is printed and
     * then reported to the callback as a failed request through requestEnd.
     */
    public static void applyResponse(CategoryDetailHeadCallback categoryDetailHeadCallback, JSONObject jSONObject, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/mallcategory/a$a;Lcom/alibaba/fastjson/JSONObject;Z)V", new Object[]{categoryDetailHeadCallback, jSONObject, new Boolean(z)});
        } else if (categoryDetailHeadCallback != null) {
            try {
                // A null response throws here, before any callback method runs, and ends up in the
                // catch block.
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                jSONObject.getJSONArray("plugin");
                JSONObject jSONObject2 = jSONObject.getJSONObject("extra");
                // processExtra runs before the items check, so it is called even when extra is
                // absent (null) or the list turns out to be empty.
                categoryDetailHeadCallback.processExtra(jSONObject2, z);
                // Rendering needs a non-empty data array whose first element has a non-empty items
                // array; for example, data [{items:[a]}] renders, while data [{items:[]}] or a
                // first element without items falls through.
                if (jSONArray != null && jSONArray.size() != 0 && jSONArray.getJSONObject(0).containsKey("items") && jSONArray.getJSONObject(0).getJSONArray("items").size() != 0) {
                    categoryDetailHeadCallback.renderTopRecyclerView(jSONArray, z);
                    categoryDetailHeadCallback.requestEnd(true, z);
                    return;
                }
                // Empty case: success is still reported, but the second flag is false whatever z
                // was.
                categoryDetailHeadCallback.requestEnd(true, false);
            } catch (Exception e) {
                e.printStackTrace();
                categoryDetailHeadCallback.requestEnd(false, z);
            }
        }
    }
}
