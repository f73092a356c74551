// Stand-in for the legacy buy SDK's item info component
// (com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent): an item's title, SKU, pictures, tag, details and
// services
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.alibaba.fastjson.JSONArray;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.b;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.e;
import java.util.ArrayList;
import java.util.List;

public class ItemInfoComponent extends Component {

    public String b() {
        return data.getString("title");
    }

    public String b(boolean withSku) {
        return withSku ? data.getString("skuInfo") : b();
    }

    public String c() {
        return data.getString("pic");
    }

    public String d() {
        return data.getString("leftIcon");
    }

    public String e() {
        return data.getString("rightIcon");
    }

    public String t() {
        return data.getString("tag");
    }

    public List<e> u() {
        JSONArray array = data.getJSONArray("details");
        if (array == null) {
            return null;
        }
        List<e> details = new ArrayList<e>();
        for (int i = 0; i < array.size(); i++) {
            details.add(new e(array.getJSONObject(i)));
        }
        return details;
    }

    public b v() {
        return b.of(data.getJSONArray("services"));
    }
}
