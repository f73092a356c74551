// Stand-in for the legacy buy SDK's ship date picker component (com.taobao.wireless.trade.mbuy.sdk.co.biz): the
// order's delivery date choice, its title and its dates as the server's fields give them.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class ShipDatePickerComponent extends Component {
    public String getTitle() {
        return data.getString("title");
    }

    public JSONArray getDates() {
        return data.getJSONArray("dates");
    }

    public String getSelectedDate() {
        return data.getString("selectedDate");
    }

    public void setSelectedDate(String date) {
        data.put("selectedDate", date);
    }
}
