// Stand-in for the purchase SDK's panel data (com.taobao.android.purchase.ext.event.panel): the event's mapping data,
// a title and its "options", each with a "title" and a "selected" flag. The panels of the gift, installment and
// delivery-time events share it.
package com.taobao.android.purchase.ext.event.panel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class OptionPickerData {

    /** The mapping data as chosen so far; the event writes it back on confirm. */
    public JSONObject data;

    /** Whether several options may be chosen at once, or one only. */
    protected boolean multiple;

    public void initOriginalData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public String getTitle() {
        return data.getString("title");
    }

    public JSONArray getOptions() {
        JSONArray options = data.getJSONArray("options");
        return options == null ? new JSONArray() : options;
    }

    public boolean isSelected(int index) {
        return getOptions().getJSONObject(index).getBooleanValue("selected");
    }

    /** Chooses the option; a multiple choice toggles it, a single one leaves it the only one chosen. */
    public void select(int index) {
        JSONArray options = getOptions();
        for (int i = 0; i < options.size(); i++) {
            JSONObject option = options.getJSONObject(i);
            if (i == index) {
                option.put("selected", !multiple || !option.getBooleanValue("selected"));
            } else if (!multiple) {
                option.put("selected", false);
            }
        }
    }
}
