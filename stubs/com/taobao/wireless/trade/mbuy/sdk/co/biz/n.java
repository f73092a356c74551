// Stand-in for the legacy buy SDK's installment picker component (com.taobao.wireless.trade.mbuy.sdk.co.biz.n): the
// chosen plan, and whether its choice is still open
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class n extends Component {

    public String e() {
        return data.getString("title");
    }

    public String t() {
        return data.getString("subTitle");
    }

    public boolean w() {
        return data.getBooleanValue("needChoose");
    }

    public boolean x() {
        return data.getBooleanValue("chosen");
    }
}
