/*
 * Requests the mall tab data with the current house state and city code using the CACHE_NET
 * strategy, so the listener may be called for a cached answer as well as a network one, and passes
 * the result to the attached MallView. The response's "extra" must carry a non-empty "states"
 * list, or the view shows its error screen, but only for a network answer. Both callbacks read
 * getView() again, so results that arrive after the view is gone are dropped.
 */
package com.taobao.tphome.mall.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.ExtendedDataListener;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;
import com.taobao.tphome.mall.model.Category;

import java.util.HashMap;
import java.util.List;

import tb.LocationHelper;

/**
 * Loads the mall tab's first screen for the house state and the city: the top cards as the page's
 * data, and in its extra the house states with their categories, the filters and, when the
 * server sends it, the first category's page.
 */
public class MallPresenter extends LiquidBasePresenter<MallPresenter.MallView> {
    public static final String MS_CODE = "2020121000";
    public static final String LIQUID_NAME = "mall_home";

    /**
     * Sent only when non-empty, but always part of the cache key: "new" gives key "mall_homenew",
     * and null gives "mall_homenull", so each house state has its own cached copy.
     */
    private String houseState;

    public void setHouseState(String houseState) {
        this.houseState = houseState;
    }

    /** Sends the request once the main thread is free, so that the tab's views exist before a cached page is drawn. */
    @Override
    public void loadData() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request();
            }
        });
    }

    private void request() {
        HashMap<String, String> params = new HashMap<>();
        params.put("liquidName", LIQUID_NAME);
        if (!TextUtils.isEmpty(houseState)) {
            params.put("houseState", houseState);
        }
        params.put("amapCityCode", String.valueOf(LocationHelper.getCityCode()));
        new TacNetworkRequest(MS_CODE, new ExtendedDataListener() {
            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean fromCache) {
                MallView view = getView();
                // The view may have been detached while the request was in flight.
                if (view == null) {
                    return;
                }
                JSONObject extra = data == null ? null : data.getJSONObject("extra");
                // The states array is serialized and parsed again into Category objects; they
                // drive both the success check and the page.
                List<Category> states = extra == null ? null : JSON.parseArray(String.valueOf(extra.getJSONArray("states")), Category.class);
                if (states == null || states.isEmpty()) {
                    // A cached answer without states leaves the screen as it is until the network
                    // answer arrives.
                    if (!fromCache) {
                        view.showErrorView();
                    }
                    return;
                }
                // "data" holds the top cards and "firstPage" may be absent; fromCache is passed on
                // so the view can tell cached from network renders.
                view.renderFirstPage(data.getJSONArray("data"), extra.getJSONObject("firstPage"), states, extra.getJSONArray("filters"), fromCache);
                view.showSuccess();
            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String errorMsg, boolean fromCache) {
                MallView view = getView();
                // A cache failure is ignored, since the network answer may still come.
                if (view != null && !fromCache) {
                    view.showErrorView();
                }
            }
        }, LIQUID_NAME).sendRequestWithKey(params, NetStrategy.CACHE_NET, LIQUID_NAME + houseState);
    }

    public interface MallView extends LiquidView {
        void renderFirstPage(JSONArray topData, JSONObject remoteData, List<Category> states, JSONArray filters, boolean fromCache);

        void showErrorView();

        void showSuccess();
    }
}
