// Stand-in for the Ultron cart SDK's text helpers (com.alibaba.android.alicart.core.utils).
package com.alibaba.android.alicart.core.utils;

import android.widget.TextView;

public class CartTextUtils {

    /** A price title as shown: the currency sign kept, surrounding spaces dropped. */
    public static String formatPrice(String priceTitle) {
        return priceTitle == null ? null : priceTitle.trim();
    }

    public static void setText(TextView view, String text) {
        view.setText(text == null ? "" : text);
    }
}
