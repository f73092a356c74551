// Stand-in for the legacy buy SDK's activity component (com.taobao.wireless.trade.mbuy.sdk.co.biz.a_2): a gift row, a
// gift to choose or a promotion text
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import android.util.Pair;

public class a_2 extends Component {

    public String b() {
        return data.getString("title");
    }

    public Pair<Boolean, String> t() {
        return new Pair<Boolean, String>(data.getBooleanValue("gift"), data.getString("value"));
    }
}
