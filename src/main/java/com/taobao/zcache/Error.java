package com.taobao.zcache;

/** An offline-cache failure: its code and message. */
public class Error {

    public final int errCode;
    public final String errMsg;

    public Error(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
