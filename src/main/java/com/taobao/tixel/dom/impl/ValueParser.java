/*
 * Parses template text into typed values, treating a "${name}" string as a reference to a named
 * variable and anything else as a literal.
 */
package com.taobao.tixel.dom.impl;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.tixel.dom.animation.LinearTimingFunction;
import com.taobao.tixel.dom.animation.TimingFunction;
import com.taobao.tixel.dom.text.TextTransform;

import app.support.ColorVariable;
import app.support.Variable;

public class ValueParser {
    /**
     * Every input, known or not, maps to linear timing.
     */
    public static TimingFunction parseTimingFunction(@NonNull String str) {
        switch (str) {
            case "linear":
            default:
                return LinearTimingFunction.LINEAR;
        }
    }

    /**
     * Example: "${title}" gives a variable named title with no value, while "Hi" gives an unnamed
     * variable holding "Hi".
     */
    public static Variable<String> parseStringValue(@NonNull String str) {
        String variableName = extractVariableName(str);
        if (null == variableName) {
            // 非变量类型
            return Variable.of(null, str);
        } else {
            // 变量类型
            return Variable.of(variableName, null);
        }
    }

    /**
     * Literal colors go through Color.parseColor, which throws IllegalArgumentException on text it
     * cannot parse; references are resolved later by name.
     */
    public static ColorVariable parseColorValue(String str) {
        String variableName = extractVariableName(str);
        if (null == variableName) {
            final int value = Color.parseColor(str);
            return ColorVariable.of(value);
        } else {
            // 变量类型
            return ColorVariable.of(variableName);
        }
    }

    /**
     * Unknown strings fall back to NONE rather than failing.
     */
    public static TextTransform parseTextTransform(String str) {
        switch (str) {
        case "capitalize":
            return TextTransform.CAPITALIZE;
        case "uppercase":
            return TextTransform.UPPERCASE;
        default:
            return TextTransform.NONE;
        }
    }

    // returns the name inside a "${name}" reference, or null for a plain value
    @Nullable
    private static String extractVariableName(@NonNull String str) {
        if (!str.startsWith("${") || !str.endsWith("}")) {
            return null;
        }

        // Strips the two-character prefix and the closing brace; "${}" yields an empty name rather
        // than null.
        return str.substring(2, str.length() - 1);
    }
}
