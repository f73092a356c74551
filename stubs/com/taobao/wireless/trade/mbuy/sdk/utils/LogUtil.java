// Stand-in for the legacy buy SDK's log under its other name (com.taobao.wireless.trade.mbuy.sdk.utils): a tag and
// its message parts, written as LogUtils writes them.
package com.taobao.wireless.trade.mbuy.sdk.utils;

import android.text.TextUtils;

public class LogUtil extends LogUtils {
    public static void log(String tag, String... parts) {
        log(tag, TextUtils.join(" ", parts));
    }
}
