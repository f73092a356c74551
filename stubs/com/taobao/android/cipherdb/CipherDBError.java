// Stand-in for the encrypted database SDK (CipherDB): an operation's error code (0 is none) and message.
package com.taobao.android.cipherdb;

public class CipherDBError {
    public int errorCode;
    public String errorMsg;

    public CipherDBError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
