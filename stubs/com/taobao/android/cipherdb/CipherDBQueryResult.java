// Stand-in for the encrypted database SDK (CipherDB): a query's rows, or its error.
package com.taobao.android.cipherdb;

import android.database.Cursor;

public class CipherDBQueryResult {
    public CipherDBError cipherDBError;
    public Cursor cipherResultSet;
}
