/*
 * Shows a one-column list of panel entries, drawn first from an in-memory cache or a built-in JSON
 * layout and then replaced by the result of a remote request. Every bind, whether from the cache,
 * the default or the network, goes through bindData. bindData recomputes the count on any "draft"
 * entry from the local draft store. It then either builds the adapter the first time or pushes the
 * new list into the existing adapter. A successful response overwrites both the shown data and the
 * cache entry for the current session.
 */
package com.taobao.homeai.view.panel.minepanel;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.android.publisher.modules.publish.business.draft.DraftDataDao;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.TacRequest.MtopTacRequest;
import com.taobao.homeai.foundation.cache.CacheManager;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.homeai.view.panel.adapter.MineItemListAdapter;
import com.taobao.homeai.view.panel.data.MinePanelData;
import com.taobao.homeai.view.panel.data.MinePanelDataItem;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tphome.R;

import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

/**
 * Keeps the list view, adapter and current panel data as fields so the early cached bind and the
 * later network bind share one adapter.
 */
public class MinePanelActivity extends SupportActivity {

    private RecyclerView recyclerView;

    private MineItemListAdapter itemAdapter;

    /**
     * Always the list most recently handed to the adapter; bindData replaces it on every call.
     */
    private List<MinePanelDataItem> items = null;

    /**
     * Holds whichever MinePanelData was bound last; the network callback overwrites it.
     */
    private MinePanelData panelData = null;

    /**
     * Set in initSession and passed to the adapter constructor, so it must be assigned before the
     * first bindData call.
     */
    private Context context;

    private String sessionId = "";

    /**
     * Static, so it is shared by every instance of this activity; initSession reassigns it on each
     * onCreate.
     */
    private static String cacheKey = "Mine";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_mine_activity);

        // Order matters: the list view must exist and initSession must set cacheKey and context
        // before loadData reads the cache and binds the adapter.
        initViews();
        initSession();
        loadData();

    }

    private void initViews() {
        // Must be assigned before bindData, which sets the adapter and layout manager on it.
        recyclerView = (RecyclerView) findViewById(R.id.ihome_activity_recycler_view);

        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initSession() {
        // String concatenation turns a null sid into the text "null", so a null sid gives the key
        // "Minenull", while sid "abc" gives "Mineabc".
        sessionId = LoginHelper.getInstance().getSid();
        // The cache key is per session; rebuild it from the prefix so it does not grow on every launch.
        cacheKey = "Mine" + sessionId;
        context = this;
    }

    private void loadData() {

        // On a cache miss, the built-in JSON is parsed and stored under the session key, so a
        // later launch with the same sid skips parsing. Binding happens here, before the request,
        // so the list is never empty while waiting.
        panelData = (MinePanelData) CacheManager.get(cacheKey);
        if (panelData == null) {
            panelData = JSON.parseObject(getMineCache(), MinePanelData.class);
            CacheManager.put(cacheKey, panelData);
        }
        bindData(panelData);

        // The serviceCode goes in paramMap, while msCodes selects the response block read back in
        // onSuccess; both places must use the same code string.
        HashMap requestParam = new HashMap<>();
        requestParam.put("serviceCode", "general_my_conf");
        MtopTacRequest mtopTacRequest = new MtopTacRequest();
        mtopTacRequest.msCodes = "2019092501";
        mtopTacRequest.paramMap = requestParam;
        // create only builds the request; nothing is sent until startRequest runs.
        RequestFactory.create(mtopTacRequest, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    // The response data is keyed by the requested msCode.
                    if (mtopResponse != null && mtopResponse.getDataJsonObject() != null
                            && mtopResponse.getDataJsonObject().getJSONObject("2019092501") != null
                            && mtopResponse.getDataJsonObject().getJSONObject("2019092501").has("data")) {
                        // The "data" value is taken as JSON text and parsed again with fastjson
                        // into the panel model.
                        String data = mtopResponse.getDataJsonObject().getJSONObject("2019092501").getString("data");
                        panelData = JSON.parseObject(data, MinePanelData.class);
                        // The cache is updated before binding so a reopened screen in the same
                        // session starts from the network version.
                        CacheManager.put(cacheKey, panelData);
                        bindData(panelData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            }
        }).startRequest();

    }

    private void bindData(MinePanelData data) {
        // Counts below are written into these item objects, so the MinePanelData passed in is
        // changed as well.
        items = data.data;
        for (MinePanelDataItem item : items) {
            // Null entries are skipped, and calling equals on the literal copes with a null type.
            // Any count in the JSON is replaced: a default "0" becomes "3" when three drafts are
            // stored.
            if (item != null && "draft".equals(item.type)) {
                item.count = String.valueOf(queryDraftCount());
            }
        }
        // Only the first bind creates the adapter. A staggered grid with one vertical span lays
        // items out as a plain vertical list.
        if (itemAdapter == null) {
            itemAdapter = new MineItemListAdapter(context, items);

            StaggeredGridLayoutManager layoutManager =
                    new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

            recyclerView.setAdapter(itemAdapter);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            // Later binds reuse the adapter and redraw every row, since notifyDataSetChanged gives
            // no per-item changes.
            itemAdapter.setItems(items);
            itemAdapter.notifyDataSetChanged();
        }
    }

    private int queryDraftCount() {
        DraftDataDao draftDataDao = DraftDataDao.getInstance();
        // Queries every draft stored under the "ihome" key; a null result is treated as zero
        // drafts.
        List draftDatas = draftDataDao.queryAll("ihome");
        if (draftDatas == null) {
            return 0;
        }
        return draftDatas.size();
    }

    // Default panel layout, used when nothing is cached yet.
    private String getMineCache() {
        // Items use component types "title", "element" and "panding". The "draft" entry's count
        // here is always overwritten in bindData.
        String mineCache = "{\n" +
                "    \"data\":[\n" +
                "        {\n" +
                "            \"componentType\":\"title\",\n" +
                "            \"icon\":\"\",\n" +
                "            \"count\":\"0\",\n" +
                "            \"actionUrl\":\"\",\n" +
                "            \"utParams\":null,\n" +
                "            \"title\":\"躺平生活\",\n" +
                "            \"type\":\"\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"componentType\":\"element\",\n" +
                "            \"count\":\"6\",\n" +
                "            \"actionUrl\":\"ihome://m.ihome.com/groupJoined\",\n" +
                "            \"utParams\":null,\n" +
                "            \"title\":\"圈子\",\n" +
                "            \"type\":\"group\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"componentType\":\"element\",\n" +
                "            \"count\":\"32\",\n" +
                "            \"actionUrl\":\"ihome://m.ihome.com/goodsCollection\",\n" +
                "            \"utParams\":null,\n" +
                "            \"title\":\"收藏夹\",\n" +
                "            \"type\":\"collect\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"componentType\":\"element\",\n" +
                "            \"count\":\"0\",\n" +
                "            \"actionUrl\":\"http://market.m.taobao.com/app/mtb/ihome-app/pages/my-drafts?wh_weex=true&wx_navbar_hidden=true\",\n" +
                "            \"utParams\":null,\n" +
                "            \"title\":\"草稿\",\n" +
                "            \"type\":\"draft\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"componentType\":\"panding\",\n" +
                "            \"icon\":\"\",\n" +
                "            \"count\":\"0\",\n" +
                "            \"actionUrl\":\"\",\n" +
                "            \"utParams\":null,\n" +
                "            \"title\":\"\",\n" +
                "            \"type\":\"\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"componentType\":\"title\",\n" +
                "            \"icon\":\"\",\n" +
                "            \"count\":\"0\",\n" +
                "            \"actionUrl\":\"\",\n" +
                "            \"utParams\":null,\n" +
                "            \"title\":\"买的生活\",\n" +
                "            \"type\":\"\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"componentType\":\"element\",\n" +
                "            \"count\":\"0\",\n" +
                "            \"actionUrl\":\"ihome://m.ihome.com/order/list\",\n" +
                "            \"utParams\":null,\n" +
                "            \"title\":\"我的订单\",\n" +
                "            \"type\":\"order\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"componentType\":\"element\",\n" +
                "            \"count\":\"0\",\n" +
                "            \"actionUrl\":\"http://main.m.taobao.com/cart/index.html?cartFrom=ihome&hideRecommend=true\",\n" +
                "            \"utParams\":null,\n" +
                "            \"title\":\"购物车\",\n" +
                "            \"type\":\"cart\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"componentType\":\"element\",\n" +
                "            \"count\":\"0\",\n" +
                "            \"actionUrl\":\"http://www.tmall.com/wow/coupon/act/tbcouponredenvelope?wh_weex=true\",\n" +
                "            \"utParams\":null,\n" +
                "            \"title\":\"红包\",\n" +
                "            \"type\":\"envelop\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"componentType\":\"panding\",\n" +
                "            \"icon\":\"\",\n" +
                "            \"count\":\"0\",\n" +
                "            \"actionUrl\":\"\",\n" +
                "            \"utParams\":null,\n" +
                "            \"title\":\"\",\n" +
                "            \"type\":\"\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"componentType\":\"element\",\n" +
                "            \"icon\":\"https://gw.alicdn.com/tfs/TB105lWqbj1gK0jSZFuXXcrHpXa-144-144.png\",\n" +
                "            \"count\":\"0\",\n" +
                "            \"actionUrl\":\"http://market.m.taobao.com/app/mtb/ihome-app/pages/settings?wh_weex=true&wx_navbar_hidden=true\",\n" +
                "            \"utParams\":null,\n" +
                "            \"title\":\"\",\n" +
                "            \"type\":\"setting\"\n" +
                "        }\n" +
                "    ]\n" +
                "}";
        return mineCache;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
