// Stand-in for the legacy buy SDK's address picker component (com.taobao.wireless.trade.mbuy.sdk.co.biz): the chosen
// delivery address ("selectedAddress"), the seller, where the addresses come from ("sourceType", "lbs" for nearby
// stores) and the collection-point (agency) and abroad-station settings.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class AddressPickerComponent extends Component {
    public String getSourceType() {
        return data.getString("sourceType");
    }

    /** The chosen address, or null. */
    public Object getDeliveryAddress() {
        JSONObject selected = data.getJSONObject("selectedAddress");
        return selected == null ? null : new AddressOption(selected);
    }

    public String getSellerId() {
        return data.getString("sellerId");
    }

    public String getSource() {
        return data.getString("source");
    }

    public String getAgencyReceive() {
        return data.getString("agencyReceive");
    }

    public String getAgencyReceiveHelpUrl() {
        return data.getString("agencyReceiveHelpUrl");
    }

    public String getAgencyReceiveH5Url() {
        return data.getString("agencyReceiveH5Url");
    }

    public String getSites() {
        return data.getString("sites");
    }

    public int getAbroadStationType() {
        return data.getIntValue("abroadStationType");
    }
}
