// Stand-in for the legacy buy SDK's order info component (com.taobao.wireless.trade.mbuy.sdk.co.biz.w): the shop of
// an order
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class w extends Component {

    public String b() {
        return data.getString("shopName");
    }

    public String c() {
        return data.getString("shopIcon");
    }
}
