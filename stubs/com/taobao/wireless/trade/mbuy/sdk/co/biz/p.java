// Stand-in for the legacy buy SDK's invalid group component (com.taobao.wireless.trade.mbuy.sdk.co.biz.p): the title
// over items that cannot be bought
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class p extends Component {

    public String b() {
        return data.getString("title");
    }
}
