/*
 * Merges shared data into cells of matching templates as they are mounted. onExecute rebuilds the
 * list of template/data pairs from the strategy's ext.data array. It also registers this object as
 * a service on the TangramContainer found in the event parameters, and beforeMountView then
 * applies that list to each cell. The list is state shared by the two paths, so cells mounted
 * before any strategy runs get nothing, and each new run replaces all earlier pairs.
 */
package com.alibaba.lueext.executor;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.liquidue.ExecutorEventPoster;
import com.alibaba.liquidue.model.LUEExecutor;
import com.alibaba.liquidue.model.LUEStrategy;
import com.alibaba.liquidue.model.LueEvent;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.support.AbstractCellListener;
import app.support.TangramContainer;

public class CommonDataExecutor extends AbstractCellListener implements LUEExecutor {

    List<CommonDataItem> commonDataVOList = new ArrayList<>();

    @Override
    public void beforeMountView(BaseCell cell, View hostView) {
        super.beforeMountView(cell, hostView);
        processData(cell);
    }

    /**
     * Reads a template key from cell.k via d(). Every item whose template array contains that key
     * has its commonData copied into cell.l in list order, so a later match is applied after an
     * earlier one. Example: a template array ["a","b"] matches key "b".
     */
    private void processData(BaseCell cell) {
        if (!Objects.isNull(cell) && !Objects.isNull(cell.k)) {
            if (Objects.isNull(commonDataVOList)) {
                return;
            }
            String containTemplate = cell.k.d();
            for (CommonDataItem item : commonDataVOList) {
                if (item.template.contains(containTemplate)) {
                    cell.l.putAll(item.commonData);
                }
            }
        }
    }

    @Override
    public void onExecute(LueEvent event, LUEStrategy strategy, ExecutorEventPoster poster) {
        JSONObject comData = strategy.getExt();
        if (Objects.isNull(comData)) {
            return;
        }
        JSONArray dataJson = comData.getJSONArray("data");
        if (Objects.isNull(dataJson)) {
            return;
        }
        // Clearing first means a strategy whose data array is empty leaves no pairs at all.
        commonDataVOList.clear();
        for (int i = 0; i < dataJson.size(); i++) {
            CommonDataItem item = new CommonDataItem();
            item.template = dataJson.getJSONObject(i).getJSONArray("template");
            item.commonData = dataJson.getJSONObject(i).getJSONObject("commonData");
            commonDataVOList.add(item);
        }
        //在容器上重新注册当前监听
        if (event.getParams().containsKey("layoutContainer")) {
            TangramContainer layoutContainer = (TangramContainer) event.getParams().get("layoutContainer");
            layoutContainer.removeService(this);
            layoutContainer.addService(this);
        }

    }

    public class CommonDataItem {
        public JSONArray template;
        public JSONObject commonData;
    }
}
