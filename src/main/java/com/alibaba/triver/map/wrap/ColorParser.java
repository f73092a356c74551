/*
 * Turns a hex color string into an Android color int, and answers white for anything that is
 * empty, malformed or rejected by the platform parser.
 */
package com.alibaba.triver.map.wrap;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.regex.Pattern;

public class ColorParser {
    private static final int defaultColor = Color.parseColor("#FFFFFF");
    /**
     * Accepts an optional leading '#' followed by exactly 6 or 8 hex digits, so "#FFF" or "red"
     * fail and give the default.
     */
    private static final Pattern hexPattern = Pattern.compile("^#?([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");

    /**
     * Safely parse color string.
     * Supported formats:
     * #RRGGBB
     * #AARRGGBB
     *
     * @param color
     * @return color value
     */
    public static int parseColor(String color) {
        if (!isValidColor(color)) {
            // This includes null and empty input.
            return defaultColor;
        }

        // Color.parseColor needs the '#', so "ff0000" becomes "#ff0000" before it is parsed.
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            return defaultColor;
        }
    }

    private static boolean isValidColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }

        return matchesHexColor(color);
    }

    private static boolean matchesHexColor(String color) {
        return hexPattern.matcher(color).matches();
    }

}
