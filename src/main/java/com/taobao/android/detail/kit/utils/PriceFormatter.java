package com.taobao.android.detail.kit.utils;

/** A price as shown: trailing zero decimals dropped ("12.00" is "12", "12.50" is "12.5"). */
public class PriceFormatter {

    public static String format(String price) {
        if (price == null || !price.contains(".")) {
            return price;
        }
        String trimmed = price.trim().replaceAll("0+$", "");
        return trimmed.endsWith(".") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
    }
}
