// Stand-in for the legacy buy SDK's bridge component (com.taobao.wireless.trade.mbuy.sdk.co.basic.a_2): a row with
// title, subtitle, icon and price
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class a_2 extends Component {

    public String b() {
        return data.getString("title");
    }

    public String c() {
        return data.getString("subTitle");
    }

    public String e() {
        return data.getString("price");
    }

    public String t() {
        return data.getString("icon");
    }
}
