// Stand-in for the legacy buy SDK's town remind component (com.taobao.wireless.trade.mbuy.sdk.co.biz): the
// delivery-area notice, whether it shows and whether the buyer confirmed it.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class TownRemindComponent extends Component {
    public boolean isShowRemind() {
        return data.getBooleanValue("showRemind");
    }

    public void setShowRemind(boolean showRemind) {
        data.put("showRemind", showRemind);
    }

    public boolean isConfirmed() {
        return data.getBooleanValue("confirmed");
    }

    public void setConfirmed(boolean confirmed) {
        data.put("confirmed", confirmed);
    }
}
