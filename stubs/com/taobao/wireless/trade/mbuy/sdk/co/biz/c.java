// Stand-in for the legacy buy SDK's address component (com.taobao.wireless.trade.mbuy.sdk.co.biz.c): the chosen
// delivery address
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class c extends Component {

    public d u() {
        return d.of(data.getJSONObject("address"));
    }
}
