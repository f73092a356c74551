/*
 * Event named liquid_append_data that pairs a container id and a list of CellData with the usual
 * parameter map. Only the data list is exposed through a getter, and it is the same list reference
 * the caller passed in.
 */
package com.alibaba.lueext.event;

import com.alibaba.liquidue.model.LueEvent;

import java.util.List;
import java.util.Map;

import app.support.CellData;

public class LiquidAppendDataEvent extends LueEvent {

    public static final String NAME = "liquid_append_data";

    private String containerId;
    private List<CellData> dataList;

    public LiquidAppendDataEvent(String containerId, List<CellData> dataList, Map<String, Object> params) {
        super(NAME, params);
        this.containerId = containerId;
        this.dataList = dataList;
    }


    public List<CellData> getDataList() {
        return dataList;
    }
}
