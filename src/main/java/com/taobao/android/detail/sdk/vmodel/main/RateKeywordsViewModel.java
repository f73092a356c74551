/*
 * Builds one RateKeyword per entry of the rate node's keywords array, keeping the array's order,
 * once at construction.
 */
package com.taobao.android.detail.sdk.vmodel.main;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.RateNode;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import java.util.ArrayList;

/**
 * The detail page's main module of type 30014 (ModuleTypes): the rates' keywords, read from the rate node's
 * "keywords" entries.
 */
public class RateKeywordsViewModel extends MainViewModel {

    /**
     * Filled only by the constructor; it starts empty, so a null bundle, rate node or keywords
     * array leaves an empty list rather than null.
     */
    public ArrayList<RateNode.RateKeyword> keywords = new ArrayList<>();

    public RateKeywordsViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        JSONArray entries = nodeBundle == null || nodeBundle.rateNode == null ? null : nodeBundle.rateNode.keywords;
        if (entries != null) {
            // Each entry is read as a JSON object; for example, an array of three objects gives
            // three keywords, taken from indexes 0, 1 and 2 in turn.
            for (int i = 0; i < entries.size(); i++) {
                keywords.add(new RateNode.RateKeyword(entries.getJSONObject(i)));
            }
        }
    }

    @Override
    public int getViewModelType() {
        return 30014;
    }
}
