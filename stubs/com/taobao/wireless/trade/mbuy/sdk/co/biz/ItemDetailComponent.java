// Stand-in for the legacy buy SDK's item detail component (com.taobao.wireless.trade.mbuy.sdk.co.biz): an item row's
// title, subtitle, price, icon and colours as the server's fields give them.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class ItemDetailComponent extends Component {
    public String getTitle() {
        return data.getString("title");
    }

    public String getSubtitle() {
        return data.getString("subtitle");
    }

    public String getPrice() {
        return data.getString("price");
    }

    public String getPriceColor() {
        return data.getString("priceColor");
    }

    public String getBackgroundColor() {
        return data.getString("backgroundColor");
    }

    public String getSubtitleColor() {
        return data.getString("subtitleColor");
    }

    public String getIconUrl() {
        return data.getString("icon");
    }
}
