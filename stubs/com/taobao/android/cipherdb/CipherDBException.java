// Stand-in for the encrypted database SDK (CipherDB): a failure with its error code.
package com.taobao.android.cipherdb;

public class CipherDBException extends RuntimeException {
    private final int errorCode;

    public CipherDBException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
