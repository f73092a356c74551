/*
 * Requests the trending page data over the network and hands the parsed response to the attached
 * view. loadData sends a request for the liquid name style_trend_home under MS_CODE with the
 * NET_CACHE strategy. On success the response and its cached flag go to dispatchResult; on failure
 * the view's request is ended as unsuccessful. dispatchResult splits the response into its extra,
 * plugin and data parts and calls the DataCallback2 methods in a fixed order, finishing with
 * requestEnd whenever a view is present.
 */
package com.taobao.tphome.frontpage.subpage.trending;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.ExtendedDataListener;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;

import java.util.HashMap;

public class TrendingDataLoader extends LiquidBasePresenter<TrendingDataLoader.DataCallback2> {
    public static transient volatile IpChange $ipChange;
    /**
     * Replaced on each loadData call, so it holds only the latest request.
     */
    private TacNetworkRequest liquidRequest;
    public static final String MS_CODE = "2022051800";

    public void loadData() {
        // As in every method of this class, a set static $ipChange receives the call in place of
        // the body.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("liquidName", "style_trend_home");

        // The listener reads getView() when a result arrives, not when the request is made, so
        // whatever view is attached at that moment receives the result.
        liquidRequest = new TacNetworkRequest(MS_CODE, new ExtendedDataListener() {
            public transient static volatile IpChange $ipChange;
            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean cached) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Lcom/alibaba/fastjson/JSONObject;Z)V",
                            new Object[]{this, request, data, Boolean.valueOf(cached)});
                    return;
                }
                // getView() may be null here; dispatchResult then returns without doing anything.
                dispatchResult(getView(), data, cached);
            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String errMsg, boolean cached) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V",
                            new Object[]{this, request, errMsg, Boolean.valueOf(cached)});
                    return;
                }
                // Failure skips parsing and only ends the request as unsuccessful; with no view
                // attached, nothing happens.
                if (getView() != null) {
                    getView().requestEnd(false);
                }
            }
        }, "frontpage_arch");
        liquidRequest.sendRequestWithKey(args, NetStrategy.NET_CACHE, "frontpage_arch");
    }

    /**
     * Example: a response whose data holds one object with an empty items array calls
     * processExtra, then processPlugins, then requestEnd(true), and never calls
     * renderRecyclerView.
     */
    public static void dispatchResult(DataCallback2 callback, JSONObject data, boolean fromCache) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Lcom/taobao/tphome/frontpage/subpage/trending/a$a;Lcom/alibaba/fastjson/JSONObject;Z)V",
                    new Object[]{callback, data, Boolean.valueOf(fromCache)});
            return;
        }
        if (callback == null) {
            return;
        }
        try {
            // If data is null or any callback throws, the exception is printed and requestEnd(false)
            // is called.
            JSONArray liquidArray = data.getJSONArray("data");
            // With fastjson, a missing key gives null here rather than throwing, and the nulls are
            // passed on to the callbacks as they are.
            JSONArray plugins = data.getJSONArray("plugin");
            JSONObject extraJson = data.getJSONObject("extra");
            // Extra and plugins are handed over before the emptiness checks, so the view receives
            // them even when there are no items to show.
            callback.processExtra(extraJson, fromCache);
            callback.processPlugins(plugins);
            if (liquidArray == null || liquidArray.size() == 0) {
                callback.requestEnd(true);
                return;
            }
            // Only the first element of data is checked for a non-empty items array; when it
            // passes, the whole data array is rendered, including any later elements.
            if (!liquidArray.getJSONObject(0).containsKey("items")
                    || liquidArray.getJSONObject(0).getJSONArray("items").size() == 0) {
                callback.requestEnd(true);
                return;
            }
            callback.renderRecyclerView(liquidArray, fromCache);
            // requestEnd(true) comes after the render, so a throw inside renderRecyclerView leads
            // to requestEnd(false) instead.
            callback.requestEnd(true);
        } catch (Exception exception) {
            exception.printStackTrace();
            callback.requestEnd(false);
        }
    }

    /**
     * Has no cases: for any name it throws InstantReloadException with the name, its hash code and
     * a class path.
     */
    public static Object ipc$super(TrendingDataLoader loader, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/taobao/tphome/frontpage/subpage/trending/a"));
    }

    /**
     * The view that receives the loader results. Each response leads to a requestEnd, with success
     * false if parsing throws.
     */
    public interface DataCallback2 extends LiquidView {
        /**
         * Receives the extra object, or null when the response lacks it, together with the
         * response's cached flag.
         */
        void processExtra(JSONObject extra, boolean fromCache);

        void processPlugins(JSONArray plugin);

        /**
         * Receives the full data array; it is called only when the first element holds at least
         * one item.
         */
        void renderRecyclerView(JSONArray items, boolean fromCache);

        void requestEnd(boolean success);
    }
}
