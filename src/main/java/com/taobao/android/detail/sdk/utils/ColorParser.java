/*
 * Converts hex color strings into packed color ints, accepting a "0x" prefix by rewriting it to
 * "#" before handing the string to the platform parser.
 */
package com.taobao.android.detail.sdk.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorParser {

    /**
     * 将用16进制表示的颜色字符串转换成颜色值，字符串须以"#"或"0x"开头，如："#RRGGBB", "#AARRGGBB", "0xRRGGBB", "0xAARRGGBB"
     *
     * @param colorString 颜色字符串
     * @return 成功时返回颜色值，失败时返回0
     */
    public static int parseColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return 0;
        }

        if (!colorString.startsWith("#")) {
            if (!colorString.startsWith("0x")) {
                return 0;
            }

            // Example: "0xFF0000" becomes "#FF0000"; substring(2) drops exactly the two-character
            // prefix, and only lowercase "0x" reaches this line.
            colorString = "#" + colorString.substring(2);
        }

        try {
            // Bad digits or lengths make Color.parseColor throw, and the catch turns that into the
            // same 0 returned for a bad prefix.
            return Color.parseColor(colorString);
        } catch (Exception e) {
            // do nothing
        }

        return 0;
    }
}
