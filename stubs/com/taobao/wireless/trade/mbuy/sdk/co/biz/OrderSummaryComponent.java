// Stand-in for the legacy buy SDK's order summary component (com.taobao.wireless.trade.mbuy.sdk.co.biz): the
// summary row's title, subtitle and original price (read as an item row's) and its picture.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

public class OrderSummaryComponent extends ItemDetailComponent {
    public String getPicUrl() {
        return data.getString("pic");
    }
}
