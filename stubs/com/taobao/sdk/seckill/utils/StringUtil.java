// Stand-in for the flash-sale SDK's string helper.
package com.taobao.sdk.seckill.utils;

public class StringUtil {
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
