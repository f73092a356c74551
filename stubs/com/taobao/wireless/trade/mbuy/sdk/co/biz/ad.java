// Stand-in for the legacy buy SDK's service address component (com.taobao.wireless.trade.mbuy.sdk.co.biz.ad): where a
// service is done, with its state
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.ServiceAddressState;

public class ad extends Component {

    public String d() {
        return data.getString("desc");
    }

    public ae u() {
        return ae.of(data.getJSONObject("address"));
    }

    public ServiceAddressState c() {
        return ServiceAddressState.of(data.getString("state"));
    }
}
