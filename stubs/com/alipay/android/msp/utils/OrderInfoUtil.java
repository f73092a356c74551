// Stand-in for the cashier SDK's order info parser (com.alipay.android.msp.utils.OrderInfoUtil): the order info
// is key="value" pairs joined by &.
package com.alipay.android.msp.utils;

import android.text.TextUtils;

public class OrderInfoUtil {

    public static String getValue(String orderInfo, String key) {
        if (TextUtils.isEmpty(orderInfo)) {
            return null;
        }
        for (String pair : orderInfo.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).trim().equals(key)) {
                String value = pair.substring(equals + 1).trim();
                return value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    /** A reward order: the user must be signed in before it is paid. */
    public static boolean isRewordRequest(String orderInfo) {
        return "reward".equals(getValue(orderInfo, "biz_type"));
    }
}
