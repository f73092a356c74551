// Stand-in for the legacy buy SDK's selection info (com.taobao.wireless.trade.mbuy.sdk.co.biz.SelectionInfo): two
// linked groups of options from the order data (firstOptions, secondOptions; pairs: the second options each first
// one allows; defaults: the second option each first one starts with; summaries: the text for each first option,
// summary for none), the saved pair, whether it may be chosen or cancelled, and the extra row shown under them.
// A submitted pair becomes the saved one (null, null when cancelled).
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SectionBinder;

import java.util.ArrayList;

public class SelectionInfo {
    private final JSONObject data;
    private final SectionBinder extraComponent;

    public SelectionInfo(JSONObject data, SectionBinder extraComponent) {
        this.data = data;
        this.extraComponent = extraComponent;
    }

    public boolean isCancelable() {
        return data.getBooleanValue("cancelable");
    }

    public boolean isSelectable() {
        return data.getBooleanValue("selectable");
    }

    public ArrayList<String> getFirstOptions() {
        return strings(data.getJSONArray("firstOptions"));
    }

    public ArrayList<String> getSecondOptions() {
        return strings(data.getJSONArray("secondOptions"));
    }

    public boolean isFirstOptionEnabled(String first) {
        JSONObject pairs = data.getJSONObject("pairs");
        return pairs != null && !strings(pairs.getJSONArray(first)).isEmpty();
    }

    public boolean isSecondOptionEnabled(String first, String second) {
        JSONObject pairs = data.getJSONObject("pairs");
        return pairs != null && strings(pairs.getJSONArray(first)).contains(second);
    }

    public String getDefaultSecondOption(String first) {
        JSONObject defaults = data.getJSONObject("defaults");
        return defaults == null ? null : defaults.getString(first);
    }

    /** The text for the first option at this index; -1 (or an index with none) gives the general one. */
    public String getSummary(int firstIndex) {
        JSONArray summaries = data.getJSONArray("summaries");
        if (firstIndex >= 0 && summaries != null && firstIndex < summaries.size()) {
            return summaries.getString(firstIndex);
        }
        return data.getString("summary");
    }

    public String getSelectedFirst() {
        return data.getString("selectedFirst");
    }

    public String getSelectedSecond() {
        return data.getString("selectedSecond");
    }

    public SectionBinder getExtraComponent() {
        return extraComponent;
    }

    public void submitSelection(String first, String second) {
        data.put("selectedFirst", first);
        data.put("selectedSecond", second);
    }

    private static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
