// Stand-in for the legacy buy SDK's product row under its short name (com.taobao.wireless.trade.mbuy.sdk.co.basic):
// the item's own "title", "icon", "price", "chinesePrice" and strike-through, its "options" and the chosen one
// ("selectedId"), and the row's "action".
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONArray;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.List;

public class c extends Component {

    /** The chosen option, or null. */
    public d b() {
        JSONArray options = data.getJSONArray("options");
        String selectedId = data.getString("selectedId");
        for (int i = 0; options != null && i < options.size(); i++) {
            d option = new d(options.getJSONObject(i));
            if (option.getId() != null && option.getId().equals(selectedId)) {
                return option;
            }
        }
        return null;
    }

    /** Sets the options. */
    public void a(List<d> options) {
        JSONArray array = new JSONArray();
        for (d option : options) {
            array.add(option.getData());
        }
        data.put("options", array);
    }

    /** Chooses the option with the id. */
    public void c(String optionId) {
        data.put("selectedId", optionId);
    }

    public String d() {
        return data.getString("title");
    }

    public String t() {
        return data.getString("action");
    }

    public String w() {
        return data.getString("price");
    }

    public String x() {
        return data.getString("icon");
    }

    public String y() {
        return data.getString("chinesePrice");
    }

    public boolean z() {
        return data.getBooleanValue("needThroughLine");
    }
}
