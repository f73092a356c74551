// Stand-in for the legacy buy SDK's installment toggle component (com.taobao.wireless.trade.mbuy.sdk.co.biz.o): pay
// by installments or not
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class o extends Component {

    public String b() {
        return data.getString("title");
    }

    public String c() {
        return data.getString("subTitle");
    }

    public boolean d() {
        return data.getBooleanValue("checked");
    }
}
