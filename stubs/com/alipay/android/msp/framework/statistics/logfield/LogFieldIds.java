// Stand-in for the cashier SDK's ids field (com.alipay.android.msp.framework.statistics.logfield.LogFieldIds):
// the device and user the record belongs to.
package com.alipay.android.msp.framework.statistics.logfield;

import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.ta.utdid2.device.UTDevice;

public class LogFieldIds extends LogField {

    private final String utdid;
    private String userId;

    public LogFieldIds() {
        super("ids");
        utdid = GlobalHelper.getInstance().getContext() == null ? null
                : UTDevice.getUtdid(GlobalHelper.getInstance().getContext());
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected String[] values() {
        return new String[]{utdid, userId};
    }
}
