// Stand-in for the verify-identity SDK's log (com.alipay.mobile.verifyidentity.log.VerifyLogCat): to the system log.
package com.alipay.mobile.verifyidentity.log;

import android.util.Log;

public class VerifyLogCat {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
