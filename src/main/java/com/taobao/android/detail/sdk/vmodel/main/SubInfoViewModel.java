/*
 * Copies the strings of the template's "infoList" array into infoList at construction.
 */
package com.taobao.android.detail.sdk.vmodel.main;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The item's sub-info row (type 30007): the template's "infoList" texts (postage, sales, place), left to right.
 */
public class SubInfoViewModel extends MainViewModel {
    /**
     * A separate list of strings, so later changes to the mapping's array do not reach it.
     */
    public List<String> infoList = new ArrayList<>();

    public SubInfoViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        JSONArray list = mapping().getJSONArray("infoList");
        // The null test is part of the loop condition, so a missing "infoList" runs no passes and
        // leaves the list empty; for example, ["a","b"] gives two entries in that order.
        for (int i = 0; list != null && i < list.size(); i++) {
            infoList.add(list.getString(i));
        }
    }

    @Override
    public int getViewModelType() {
        return 30007;
    }
}
