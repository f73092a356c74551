/*
 * Parses a color string to an int, passing "#" values to Color.parseColor and first rewriting a
 * lowercase "0x" prefix to "#".
 */
package com.taobao.homeai.foundation.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

public class ColorUtils2 {
    public static transient volatile IpChange $ipChange;

    /**
     * 把标准色值解析成Color（int）
     *
     * @param colorValue   "#ffffff" 或者 "0xffffff"
     * @param defaultColor 解析错原的默认色值（int）
     * @return 若解析成功， 则返回 Color；若为空或解析失败，则返回defaultColor；若既不以"#"也不以"0x"开头，则返回0
     */
    public static int parseColorOrDefault(String colorValue, int defaultColor) {
        IpChange ipChange = $ipChange;
        // A non-null $ipChange takes over the call: the arguments are boxed and forwarded to it,
        // and its result is returned instead of running the body.
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(Ljava/lang/String;I)I", new Object[]{colorValue, new Integer(defaultColor)})).intValue();
        }

        int color = defaultColor;

        if (TextUtils.isEmpty(colorValue)) {
            return color;
        }

        //支持"#ffeeffdd"，也兼容"0xffffff"写法
        if (!colorValue.startsWith("#")) {

            // Only lowercase "0x" matches, so "0X1A2B3C" returns 0, while "0xffffff" becomes
            // "#ffffff".
            if (colorValue.startsWith("0x")) {
                colorValue = "#" + colorValue.substring(2);
            } else {
                return 0;
            }
        }

        // Color.parseColor throws on wrong-length or malformed text such as "#fff", and the empty
        // catch leaves defaultColor as the result.
        try {
            color = Color.parseColor(colorValue);
        } catch (Exception e) {
        }
        return color;
    }
}
