// Stand-in for the legacy buy SDK's cascade component (com.taobao.wireless.trade.mbuy.sdk.co.basic.j): a titled check
// row
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class j extends Component {

    public String b() {
        return data.getString("title");
    }

    public boolean c() {
        return data.getBooleanValue("checked");
    }
}
