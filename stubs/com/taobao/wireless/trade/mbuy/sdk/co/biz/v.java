// Stand-in for the legacy buy SDK's order group component (com.taobao.wireless.trade.mbuy.sdk.co.biz.v): the title of
// an order group
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class v extends Component {

    public String b() {
        return data.getString("title");
    }
}
