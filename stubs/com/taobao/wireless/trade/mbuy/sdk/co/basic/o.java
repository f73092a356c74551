// Stand-in for the legacy buy SDK's label component (com.taobao.wireless.trade.mbuy.sdk.co.basic.o): a name and value
// row, with styles, an info link and a service icon
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class o extends Component {

    public String b() {
        return data.getString("name");
    }

    public String t() {
        return data.getString("value");
    }

    public String d() {
        return data.getString("url");
    }

    public String e() {
        return data.getString("icon");
    }

    public String m() {
        return data.getString("iconType");
    }

    public y c() {
        return y.of(data.getJSONObject("nameStyle"));
    }

    public y u() {
        return y.of(data.getJSONObject("valueStyle"));
    }
}
