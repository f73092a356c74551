/*
 * Provides null-safe string helpers plus converters that turn fastjson arrays and objects into
 * ArrayList and HashMap, applying a ValueConverter to each element. Conversion errors and null
 * results are dropped rather than thrown, and a null input yields an empty collection, so both
 * converters return a non-null result.
 */
package com.taobao.android.detail.sdk.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Json 工具类
 */
public class JsonUtils {

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String defaultIfEmpty(String str, String defaultValue) {
        // Empty means null or zero length; a string of spaces is returned as is.
        return TextUtils.isEmpty(str) ? defaultValue : str;
    }

    public static <T> ArrayList<T> toList(JSONArray jsonArray, ValueConverter<T> converter) {
        if (jsonArray == null) {
            return new ArrayList<T>();
        }

        // Capacity is the input size; the result may be shorter because dropped elements are
        // skipped.
        ArrayList<T> list = new ArrayList<T>(jsonArray.size());
        for (Object obj : jsonArray) {
            T value = null;
            try {
                // Any Throwable from the converter, not just exceptions, is swallowed and that
                // element left out.
                value = (T) converter.convert(obj);
            } catch (Throwable t) {
                // ignore
            }
            if (value != null) {
                list.add(value);
            }
        }

        return list;
    }

    /**
     * Keeps only String values; with toList, ["a", 1, "b"] gives ["a", "b"] because extractString
     * returns null for 1.
     */
    public static class StringValueConverter implements ValueConverter {

        @Override
        public Object convert(Object obj) {
            return extractString(obj);
        }

        public String extractString(Object obj) {
            if (obj instanceof String) {
                return (String) obj;
            }

            return null;
        }
    }

    public static <V> HashMap<String, V> toMap(JSONObject jsonObject, ValueConverter<V> converter) {
        if (jsonObject == null) {
            return new HashMap<String, V>();
        }

        HashMap<String, V> map = new HashMap<String, V>();
        Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
        for (Map.Entry<String, Object> e : entrySet) {
            String key = null;
            V value = null;
            try {
                key = e.getKey();
                value = (V) converter.convert(e.getValue());
            } catch (Throwable t) {
                // ignore
            }
            // Entries whose value converts to null or whose conversion threw are left out, so the
            // map may have fewer keys than the source.
            if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }
}
