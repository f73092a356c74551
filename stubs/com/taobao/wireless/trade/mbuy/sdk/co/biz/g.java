// Stand-in for the legacy buy SDK's delivery method component (com.taobao.wireless.trade.mbuy.sdk.co.biz.g): the
// chosen way of delivery
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class g extends Component {

    public String w() {
        return data.getString("title");
    }

    public String c() {
        return data.getString("value");
    }
}
