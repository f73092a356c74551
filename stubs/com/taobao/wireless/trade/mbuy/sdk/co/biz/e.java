// Stand-in for the legacy buy SDK's coupon component (com.taobao.wireless.trade.mbuy.sdk.co.biz.e): a coupon row with
// picture, title, count and a check
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class e extends Component {

    public String b() {
        return data.getString("pic");
    }

    public String c() {
        return data.getString("picHeight");
    }

    public String d() {
        return data.getString("title");
    }

    public String e() {
        return data.getString("url");
    }

    public String t() {
        return data.getString("titleColor");
    }

    public boolean u() {
        return data.getBooleanValue("checked");
    }

    public String v() {
        return data.getString("count");
    }

    public String w() {
        return data.getString("extraPic");
    }
}
