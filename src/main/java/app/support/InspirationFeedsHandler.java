/*
 * Routes the inspiration feed's interactions. A cell click either opens a URL tagged with the
 * cell's content index or opens and closes the filter popup, and a bridge event carrying user
 * behaviour starts a network request whose results are inserted after the current item. All
 * feed-side work goes through a FeedsCallback, which must be set with setCallback before clicks or
 * events arrive. The filter helper is made once in the constructor and keeps the popup and chosen
 * tabs across clicks.
 */
package app.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.ExtendedDataListener;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.tao.Globals;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;

public class InspirationFeedsHandler implements FeedsController.CellClickListener, EventHandler2 {


    @Override
    public EventResult onEvent(int eventId, WebViewParams webViewParams, Object... args) {
        // Only event 3005 is handled: its first argument is parsed as JSON, and a
        // "TPHomeInspirationRecommendNotification" event passes page name, content index and
        // behaviour data on; null is returned in every case.
        switch (eventId) {
            case 3005:
                if (args[0] instanceof String) {
                    JSONObject json = JSON.parseObject((String) args[0]);
                    if ("TPHomeInspirationRecommendNotification".equals(json.getString("event"))) {
                        JSONObject param = json.getJSONObject("param");
                        requestRecommendations(param.getString("recommend_page_name"), param.getIntValue("contentIndex"), param.getJSONArray("userBehaviorData"));
                    }
                }
                break;
        }
        return null;
    }

    /**
     * Implemented by the feed host; this handler and the filter helper use it to scroll, find cell
     * views and positions, refresh, and insert recommended cells.
     */
    public interface FeedsCallback {
        void onFilterSelected(HashMap<String, String> result);

        void onFilterChanged(BaseCell cell);

        void scrollToCell(BaseCell cell, SmoothScrollRunner.OnTargetReachedListener listener);

        View findCellView(BaseCell cell);

        int getContentIndex(BaseCell cell);

        void refresh();

        void appendRecommendations(int index, JSONArray cells);
    }
    private FeedsCallback callback;
    private InspirationFilterHelper filterHelper;
    /**
     * Holds the latest recommendation request; each new request replaces it.
     */
    private TacNetworkRequest request;

    public InspirationFeedsHandler(Context context) {
        this.filterHelper = new InspirationFilterHelper();
    }
    /**
     * Time of the last accepted click, shared by both click kinds, so a filter click just after a
     * URL click is also dropped.
     */
    private long lastClickTime;
    @Override
    public void onCellClick(@NonNull View view, @NonNull Object[] args, @Nullable BaseCell cell) {
        if (args == null) {
            return;
        }

        // ignore clicks repeated within 500 ms
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        // Set only for accepted clicks, so the window runs from the last click that went through,
        // e.g. clicks at 0, 300 and 600 ms: 300 is dropped, 600 is accepted.
        lastClickTime = System.currentTimeMillis();


        // Open-URL action: args are [name, url, tracking JSON]; the clicked cell's content index
        // is appended and the tracking JSON is sent as an exposure.
        if (args.length > 2 && "openUrlWithIndex".equals(args[0])) {
            int index = callback.getContentIndex(cell);
            // The index is joined with '&', so args[1] needs an existing query string, e.g.
            // "x?id=1" with index 4 gives "x?id=1&contentIndex=4".
            String url = args[1] + "&contentIndex=" + index;
            Nav.from(Globals.getApplication()).toUri(url);
            UtTracker.sendExposure((JSONObject) args[2]);
        } else if (args.length > 1 && "filterClicked".equals(args[0])) {
            // Filter action: args[1] is read as a boolean telling whether the filter is already
            // open; true closes the popup, false opens it.
            filterHelper.onFilterClick(callback.findCellView(cell), Boolean.parseBoolean(String.valueOf(args[1])), cell, callback);
        }
    }

    /**
     * The guards limit requests to the "inspiration_tab" page, a non-negative index and non-empty
     * behaviour data; any failed check sends nothing.
     */
    private void requestRecommendations(String pageName, int index, JSONArray userBehaviorData) {
        if (callback == null) {
            return;
        }
        if (!"inspiration_tab".equals(pageName)) {
            return;
        }
        if (index < 0) {
            return;
        }
        if (userBehaviorData == null || userBehaviorData.size() == 0) {
            return;
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("liquidName", "inspiration_association_recommend");
        // The behaviour array travels as one JSON string under "action", with the liquid name
        // selecting the recommendation source.
        data.put("action", userBehaviorData.toJSONString());

        request = new TacNetworkRequest("2022050900", new ExtendedDataListener() {
            @Override
            public void onDataSuccess(BaseMtopRequest baseMtopRequest, JSONObject jsonObject, boolean b) {
                // Results are inserted only when "data" is a non-empty array whose first element
                // has a non-empty "items" array.
                JSONArray result = jsonObject.getJSONArray("data");
                if (result == null || result.size() == 0) {
                    return;
                }
                if (!result.getJSONObject(0).containsKey("items")) {
                    return;
                }
                if (result.getJSONObject(0).getJSONArray("items").size() == 0) {
                    return;
                }
                // Recommendations go right after the item the event came from, e.g. contentIndex 3
                // inserts at 4.
                callback.appendRecommendations(index+1, result);
            }

            @Override
            public void onDataFailure(BaseMtopRequest baseMtopRequest, String s, boolean b) {

            }
        }, "inspiration_association_recommend");
        request.sendRequestWithKey(data, NetStrategy.NET_ONLY, "inspiration_association_recommend");
    }
    public void setCallback(FeedsCallback callback) {
        this.callback = callback;
    }

    /**
     * Closes the popup if one was built; the remembered tabs stay.
     */
    public void dismissFilter() {
        if (filterHelper != null) {
            filterHelper.dismiss();
        }
    }

    /**
     * Forgets the remembered tabs so the next popup opens with none preselected.
     */
    public void resetFilter() {
        if (filterHelper != null) {
            filterHelper.clearSelection();
        }
    }

}
