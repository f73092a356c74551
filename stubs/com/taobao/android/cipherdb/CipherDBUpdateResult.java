// Stand-in for the encrypted database SDK (CipherDB): an update's error, if any.
package com.taobao.android.cipherdb;

public class CipherDBUpdateResult {
    public CipherDBError cipherDBError;
}
