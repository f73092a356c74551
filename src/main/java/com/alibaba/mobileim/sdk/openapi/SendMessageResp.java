/*
 * Response to a send-message request: it adds no fields, delegates bundle reading and writing to
 * BaseResp, reports type 2 and always passes its argument check.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;

public class SendMessageResp extends BaseResp {

    public SendMessageResp() {
        
    }
    
    public SendMessageResp(Bundle data) {
        fromBundle(data);
    }
    
    @Override
    public void fromBundle(Bundle data) {
        super.fromBundle(data);
    }

    @Override
    public void toBundle(Bundle data) {
        super.toBundle(data);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    protected boolean checkArgs() {
        return true;
    }
}
