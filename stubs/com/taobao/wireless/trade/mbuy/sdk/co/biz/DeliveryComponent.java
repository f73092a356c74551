// Stand-in for the legacy buy SDK's delivery component (com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryComponent):
// a delivery summary that may open to its detail
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class DeliveryComponent extends Component {

    public boolean isExpanded() {
        return data.getBooleanValue("expanded");
    }

    public String getSummary() {
        return data.getString("summary");
    }

    public String getIconUrl() {
        return data.getString("icon");
    }

    public String getDetailIconUrl() {
        return data.getString("detailIcon");
    }

    public DeliveryDetail getDetail() {
        return DeliveryDetail.of(data.getJSONObject("detail"));
    }
}
