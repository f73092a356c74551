package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;

/**
 * A request sent to Wangwang; its command type travels as wwapi_command_type.
 */
public abstract class BaseReq {

    public void fromBundle(Bundle data) {
    }

    public void toBundle(Bundle data) {
        data.putInt("wwapi_command_type", getType());
    }

    public abstract int getType();

    protected abstract boolean checkArgs();
}
