package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;

/**
 * A message a third app hands to Wangwang through SendMessageReq; mType tells its kind.
 */
public abstract class WWMessage {

    private static final String MESSAGE_TYPE = "message_type";

    protected int mType;

    public void fromBundle(Bundle data) {
        mType = data.getInt(MESSAGE_TYPE, mType);
    }

    public void toBundle(Bundle data) {
        data.putInt(MESSAGE_TYPE, mType);
    }

    protected abstract boolean checkArgs();

    protected abstract int getSupportVersion();
}
