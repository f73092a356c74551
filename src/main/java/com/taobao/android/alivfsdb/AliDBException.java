package com.taobao.android.alivfsdb;

/**
 * A database that could not be opened: the code and message of the failure.
 */
public class AliDBException extends Exception {
    public final int errorCode;

    public AliDBException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
