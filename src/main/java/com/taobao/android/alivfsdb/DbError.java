package com.taobao.android.alivfsdb;

/**
 * A failed request's code and message.
 */
public class DbError {
    public final int errorCode;
    public final String errorMsg;

    public DbError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
