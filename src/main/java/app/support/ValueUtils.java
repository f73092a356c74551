/*
 * Holds value rules shared by the expression functions: truthiness, lenient number parsing that
 * falls back to zero, numeric equality across boxed types, and tests for floating types and
 * decimal text.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

public class ValueUtils {
    public static boolean isTruthy(Object value) {
        if (value == null) {
            return false;
        }

        if (value instanceof Boolean) {
            return (Boolean)value;
        }

        // Only the exact text "false", "0" and the empty string are falsy, so "FALSE" and " 0"
        // count as true.
        if (value instanceof String) {
            return isTruthyString((String)value);
        }

        // arrays or objects
        if (value instanceof JSONArray) {
            // Empty JSON arrays and objects are falsy; non-empty ones are truthy whatever they
            // contain.
            return ((JSONArray) value).size() > 0;
        }

        if (value instanceof JSONObject) {
            return ((JSONObject) value).size() > 0;
        }

        if (value instanceof Number) {
            // 0 input value as false
            double temp = ((Number) value).doubleValue();
            // NaN is not equal to 0 and is therefore truthy. Any type not matched above, such as a
            // plain Java object, is also truthy.
            return temp != 0;
        }

        return true;
    }

    private static boolean isTruthyString(String value) {
        return value != null && !value.equals("false") && !value.equalsIgnoreCase("0") && !value.isEmpty();
    }

    public static int parseIntOrZero(String str) {
        int result = 0;
        try {
            // Only NumberFormatException is caught. Null input also throws it, so null text gives
            // 0.
            result = Integer.parseInt(str);
        } catch (NumberFormatException ignored) {
        }
        return result;
    }


    // 按 double 值比较两个数字是否相等
    public static boolean numbersEqual(Number left, Number right) {
        // Integer 2 and Double 2.0 are equal here, although their equals methods would say no.
        return left.doubleValue() == right.doubleValue();
    }

    public static boolean hasDecimalPoint(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        // Only a dot is looked for, so "1e3" counts as having no decimal point.
        return str.indexOf(".") != -1;
    }

    /**
     * 是否为小数
     */
    public static boolean isFloatingValue(Object value) {
        return value instanceof Double || value instanceof Float || value instanceof BigDecimal;
    }


    public static double parseDoubleOrZero(String str) {
        double result = 0;
        try {
            // Catching Throwable also covers the NullPointerException that Double.parseDouble
            // throws on null, so any bad input gives 0.
            result = Double.parseDouble(str);
        } catch (Throwable ignored) {
        }
        return result;
    }

    public static long parseLongOrZero(String str) {
        long result = 0;
        try {
            result = Long.parseLong(str);
        } catch (Throwable ignored) {
        }
        return result;
    }
}
