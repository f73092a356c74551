// Stand-in for the legacy buy SDK's installation component (com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallationAddressComponent):
// an order's installation choices, the recommended (dynamic) ones and the others.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.InstallationAddress;

import java.util.List;

public class InstallationAddressComponent extends Component {
    protected List<InstallationAddress> dynamicAddresses;
    protected List<InstallationAddress> normalAddresses;

    public List<InstallationAddress> getDynamicAddresses() {
        return dynamicAddresses;
    }

    public List<InstallationAddress> getNormalAddresses() {
        return normalAddresses;
    }
}
