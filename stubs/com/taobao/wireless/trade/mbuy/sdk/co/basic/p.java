// Stand-in for the legacy buy SDK's multi-select component (com.taobao.wireless.trade.mbuy.sdk.co.basic.p): a title
// and the chosen values
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class p extends Component {

    public String b() {
        return data.getString("title");
    }

    public String e() {
        return data.getString("value");
    }
}
