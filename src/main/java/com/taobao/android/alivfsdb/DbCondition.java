package com.taobao.android.alivfsdb;

/**
 * A transaction's body: run on the database inside the transaction, true when it succeeded.
 */
public interface DbCondition {

    boolean test(AliDB db);
}
