/*
 * Connects a Tangram container's lifecycle to the LiquidUE engine. updateData parses a strategy
 * JSON, stores liquidName, loads the strategies and posts any listed events. Later container
 * callbacks post init, set-data, append-data and idle events tagged with that name. The set-data
 * and append-data events carry the container under "layoutContainer", and VideoLueExecutor keys
 * its URL lists by that container's hash. If setLayoutContainer runs before updateData, the init
 * event carries a null name.
 */
package com.taobao.android.cmykit.liquid.plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.liquidue.LiquidUEEngine;
import com.alibaba.liquidue.model.LueEvent;
import com.alibaba.lueext.event.LiquidAppendDataEvent;
import com.alibaba.lueext.event.LiquidIdleEvent;
import com.alibaba.lueext.event.LiquidInitEvent;
import com.alibaba.lueext.event.LiquidSetDataEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.AbstractCellListener;
import app.support.CellData;
import app.support.TangramContainer;

public class LuePlugin extends AbstractCellListener{

    public static final String NAME = "lue";
    public static final String EVENT_LIST = "event";
    private String liquidName;
    /**
     * Counts scroll-idle callbacks since the last set-data. It decides when idle events begin to
     * be posted.
     */
    private int idleCount;

    @Override
    public void updateData(String data) {
        JSONObject strategyObject = JSON.parseObject(data);
        if (strategyObject == null){
            return;
        }
        //兼容两种格式
        JSONObject infoObject = strategyObject.getJSONObject("info");
        // Accepts the payload under either "info" or "data", and "info" takes precedence when both
        // exist.
        if (infoObject == null){
            infoObject = strategyObject.getJSONObject("data");
        }
        if (infoObject == null){
            return;
        }
        liquidName = infoObject.getString("liquidName");
        JSONArray strategyList = infoObject.getJSONArray("strategy");
        LiquidUEEngine.getInstance().loadStrategies(strategyList);

        JSONArray eventList = infoObject.getJSONArray(EVENT_LIST);
        if (eventList != null) {
            for (int i = 0; i < eventList.size(); i++) {
                // Each entry is read for a name and an ext object, and the events are posted in
                // array order.
                JSONObject eventObject = eventList.getJSONObject(i);
                String name = eventObject.getString("name");
                JSONObject ext = eventObject.getJSONObject("ext");
                LiquidUEEngine.getInstance().postEvent(new LueEvent(name, ext));
            }
        }
    }

    @Override
    public void onLayoutContainerSetData(List<CellData> data) {
        // With no container attached, no set-data event is posted, but the idle count is still
        // reset.
        if(getLayoutContainer() != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("layoutContainer", getLayoutContainer());
            LiquidUEEngine.getInstance().postEvent(new LiquidSetDataEvent(liquidName, data, params));
        }
        // After new data, the idle event is held back until three more idle callbacks have
        // arrived.
        idleCount = 0;
    }

    @Override
    public void onLayoutContainerAppendData(List<CellData> data) {
        if(getLayoutContainer() != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("layoutContainer", getLayoutContainer());
            LiquidUEEngine.getInstance().postEvent(new LiquidAppendDataEvent(liquidName, data, params));
        }
    }

    @Override
    public void setLayoutContainer(TangramContainer container) {
        super.setLayoutContainer(container);
        LiquidUEEngine.getInstance().postEvent(new LiquidInitEvent(liquidName, null));
    }

    @Override
    public void onScrollIdle(TangramContainer layoutContainer) {
        super.onScrollIdle(layoutContainer);
        idleCount++;
        // The first two idles after set-data are ignored, and each one from the third on posts an
        // event. Idles 1, 2, 3, 4 post nothing, nothing, event, event.
        if(idleCount > 2){
            LiquidUEEngine.getInstance().postEvent(new LiquidIdleEvent(liquidName, null));
        }
    }
}
