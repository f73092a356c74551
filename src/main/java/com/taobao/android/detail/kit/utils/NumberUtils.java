package com.taobao.android.detail.kit.utils;

/**
 * Numbers read from the detail data's texts and shown as counts.
 */
public class NumberUtils {

    /** The int a text holds (spaces around it allowed); 0 when it is empty or not a number. */
    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The number as the page shows a count. */
    public static String format(int number) {
        return CountUtils.formatCount(number);
    }
}
