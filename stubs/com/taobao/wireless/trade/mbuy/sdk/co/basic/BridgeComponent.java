// Stand-in for the legacy buy SDK's bridge component (com.taobao.wireless.trade.mbuy.sdk.co.basic.BridgeComponent):
// an order row that opens a page at its URL, posting the component's data to it.
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class BridgeComponent extends Component {

    public String getUrl() {
        return data.getString("url");
    }
}
