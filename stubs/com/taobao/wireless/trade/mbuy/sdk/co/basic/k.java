// Stand-in for the legacy buy SDK's date picker component (com.taobao.wireless.trade.mbuy.sdk.co.basic.k): a title
// and the chosen date
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class k extends Component {

    public String b() {
        return data.getString("title");
    }

    public String t() {
        return data.getString("value");
    }
}
