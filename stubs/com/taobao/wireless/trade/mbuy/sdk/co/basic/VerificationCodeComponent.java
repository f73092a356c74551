// Stand-in for the legacy buy SDK's verification code component (com.taobao.wireless.trade.mbuy.sdk.co.basic): how
// many codes the buyer has asked for.
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class VerificationCodeComponent extends Component {
    public int getRequestCount() {
        return data.getIntValue("requestCount");
    }

    public void setRequestCount(int requestCount) {
        data.put("requestCount", requestCount);
    }
}
