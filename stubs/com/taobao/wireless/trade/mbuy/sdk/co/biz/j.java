// Stand-in for the legacy buy SDK's final payment component (com.taobao.wireless.trade.mbuy.sdk.co.biz.j): a name,
// value and extra text with their colours
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class j extends Component {

    public String b() {
        return data.getString("name");
    }

    public String c() {
        return data.getString("extra");
    }

    public String d() {
        return data.getString("value");
    }

    public String e() {
        return data.getString("extraColor");
    }

    public String t() {
        return data.getString("valueColor");
    }
}
