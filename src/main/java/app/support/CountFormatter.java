/*
 * Formats counts for display, dividing by a base and adding a unit suffix once the count reaches
 * that base.
 */
package app.support;

import android.text.TextUtils;

public class CountFormatter {

    public static String formatCount(int number, int base, String showTail) {
        if (number < base) {
            return String.valueOf(number);
        }
        if (base <= 0) {
            return String.valueOf(number);
        }
        switch (base) {
            case 1000:
                showTail = TextUtils.isEmpty(showTail) ? "k" : showTail;
                break;
            case 10000:
                showTail = TextUtils.isEmpty(showTail) ? "w" : showTail;
                break;
            default:
                showTail = showTail == null ? "" : showTail;
        }

        // E.g. formatCount(12345) gives 1.2345, formatted by "%4.1f" as " 1.2" padded to four
        // characters, plus "w": " 1.2w"; with base 1000 and an empty tail, 2500 gives " 2.5k".
        float count = (float) number / base;
        String display = String.format("%4.1f", count) + showTail;
        return display;
    }

    public static String formatCount(int number) {
        return formatCount(number, 10000, "w");
    }
}
