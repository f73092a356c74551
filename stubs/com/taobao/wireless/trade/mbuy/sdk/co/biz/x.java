// Stand-in for the legacy buy SDK's order pay component (com.taobao.wireless.trade.mbuy.sdk.co.biz.x): an order's
// header, count and weight
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class x extends Component {

    public String b() {
        return data.getString("title");
    }

    public String c() {
        return data.getString("price");
    }

    public int d() {
        return data.getIntValue("quantity");
    }

    public String e() {
        return data.getString("weight");
    }

    public String t() {
        return data.getString("bizType");
    }
}
