// Stand-in for the legacy buy SDK's quantity component (com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent):
// how many of an item are bought
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class QuantityComponent extends Component {

    public int getQuantity() {
        return data.getIntValue("quantity");
    }
}
