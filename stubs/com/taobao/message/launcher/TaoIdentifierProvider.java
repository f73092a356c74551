// Stand-in for the message launcher's identifier provider: the SDK identity of an account.
package com.taobao.message.launcher;

public class TaoIdentifierProvider {
    public static String getIdentifier(String userId) {
        return userId == null ? "" : userId;
    }

    /** The logged-in account's identity. */
    public static String getIdentifier() {
        return getIdentifier(com.taobao.login4android.Login.getUserId());
    }
}
