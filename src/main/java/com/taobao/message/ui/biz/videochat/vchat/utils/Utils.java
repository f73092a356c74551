package com.taobao.message.ui.biz.videochat.vchat.utils;

import android.text.TextUtils;

public class Utils {

    private static final String SITE_PREFIX = "cntaobao";

    /** A long nick is the site prefix and the short nick (cntaobao + nick); a nick without it is returned as is. */
    public static String getShortNick(String longNick) {
        if (!TextUtils.isEmpty(longNick) && longNick.startsWith(SITE_PREFIX)) {
            return longNick.substring(SITE_PREFIX.length());
        }
        return longNick;
    }
}
