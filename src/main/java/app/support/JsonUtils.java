/*
 * Converts fastjson arrays and objects into Java lists and maps through a caller-supplied Parser,
 * and supplies small string defaults. Entries that throw or parse to null are dropped. A null
 * input yields a new empty collection rather than null, so callers can iterate the result
 * directly. StringConverter is a Parser that keeps only String values.
 */
package app.support;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JsonUtils {
    /**
     * 当字符串为空时,返回备选值
     *
     * @param value 原值
     * @param ifNull 备选值
     */
    public static String defaultIfEmpty(String value, String ifNull) {
        return TextUtils.isEmpty(value) ? ifNull : value;
    }

    /**
     * 将 jsonArray 解析为 ArrayList
     *
     * @param array JSONArray
     * @param parser 转换逻辑
     */
    public static <T> ArrayList<T> parseArray(JSONArray array, Parser<T> parser) {
        if (array == null) {
            return new ArrayList<T>();
        }

        // Presized to the input length, although the final size shrinks by one for each dropped
        // element.
        ArrayList<T> list = new ArrayList<T>(array.size());
        for (Object o: array) {
            T item = null;
            try {
                item = parser.parse(o);
            } catch (Throwable e) {
                Log.e("DetailModel", "error", e);
            }
            // Null results are skipped, so with StringConverter the array ["a", 1, "b"] becomes
            // ["a", "b"].
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 将 jsonObject 解析为 HashMap
     *
     * @param object JSONObject
     * @param parser 转换逻辑
     */
    public static <V> HashMap<String,V> parseMap(JSONObject object, Parser<V> parser) {
        if (object == null) {
            return new HashMap<String, V>();
        }

        HashMap<String, V> map = new HashMap<String, V>();
        for (Map.Entry<String, Object> entry: object.entrySet()) {
            String key = null;
            V v = null;
            try {
                key = entry.getKey();
                v = parser.parse(entry.getValue());
            } catch (Throwable e) {
                // ignore
            }
            // Entries whose value parsed to null or whose parse failed are left out, and because
            // the result is a HashMap the source key order is not kept.
            if (v != null) {
                map.put(key, v);
            }
        }

        return map;
    }

    /**
     * 将 null 转换为空字符串
     *
     * @param value 字符串
     */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static class StringConverter implements Parser<String> {

        @Override
        public String parse(Object data) {
            return parseString(data);
        }

        public String parseString(Object data) {
            // Any non-String, including numbers and nested JSON, maps to null and is therefore
            // dropped by parseArray and parseMap.
            if (data instanceof String) {
                return (String) data;
            } else {
                return null;
            }
        }
    }
}
