// Stand-in for the login SDK's in-progress flag (com.taobao.login4android.constants.LoginStatus).
package com.taobao.login4android.constants;

public class LoginStatus {

    private static volatile boolean isLogining = false;

    public static boolean isLogining() {
        return isLogining;
    }

    public static void setLogining(boolean logining) {
        isLogining = logining;
    }

    /** Whether the login under way switches from another signed-in account: the local account has no others. */
    public static boolean isFromChangeAccount() {
        return false;
    }

    public static void resetLoginFlag() {
        isLogining = false;
    }
}
