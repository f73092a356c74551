// Stand-in for the legacy buy SDK's shipping address component
// (com.taobao.wireless.trade.mbuy.sdk.co.basic.ShippingAddressComponent): the address row with picture, title, detail
// and edit link
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class ShippingAddressComponent extends Component {

    public String getIconUrl() {
        return data.getString("icon");
    }

    public String getTitle() {
        return data.getString("title");
    }

    public String getDetail() {
        return data.getString("detail");
    }

    public String getUrl() {
        return data.getString("url");
    }
}
