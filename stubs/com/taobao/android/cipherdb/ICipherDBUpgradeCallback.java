// Stand-in for the encrypted database SDK (CipherDB): told of a version change when the database opens.
package com.taobao.android.cipherdb;

public interface ICipherDBUpgradeCallback {
}
