// Stand-in for the legacy buy SDK's service list component
// (com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceListComponent): a shop's promotions or services, each a title and
// text
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.alibaba.fastjson.JSONArray;
import java.util.ArrayList;
import java.util.List;

public class ServiceListComponent extends Component {

    public List<ServiceItem> getItems() {
        List<ServiceItem> items = new ArrayList<ServiceItem>();
        JSONArray array = data.getJSONArray("items");
        for (int i = 0; array != null && i < array.size(); i++) {
            items.add(new ServiceItem(array.getJSONObject(i)));
        }
        return items;
    }
}
