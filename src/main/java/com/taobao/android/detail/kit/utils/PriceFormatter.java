package com.taobao.android.detail.kit.utils;

import java.math.BigDecimal;

/**
 * Formats a price for showing: no trailing zeros after the point ("12.50" shows "12.5", "12.00"
 * shows "12"); a value that is no number shows as given.
 */
public class PriceFormatter {

    public static String format(String price) {
        if (price == null) {
            return "";
        }
        try {
            return new BigDecimal(price.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }
}
