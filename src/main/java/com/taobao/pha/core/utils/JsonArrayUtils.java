package com.taobao.pha.core.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Fills a manifest's config items with page values.
 */
public class JsonArrayUtils {

    /**
     * A copy of config in which every "${name}" inside a string value, at any depth, is replaced
     * by the value of name in params (an unknown name becomes empty).
     */
    public static JSONArray replaceParams(JSONArray config, Map<String, String> params) {
        return (JSONArray) replace(config, params);
    }

    /**
     * The request headers a page's manifest gives (items of header name to value, values filled
     * from the resource) as one object; a later item's header wins.
     */
    public static JSONObject buildHeaderJson(JSONArray requestHeaders, ResourceInfo info) {
        JSONObject headers = new JSONObject();
        for (Object item : replaceParams(requestHeaders, info.params)) {
            if (item instanceof JSONObject) {
                headers.putAll((JSONObject) item);
            }
        }
        return headers;
    }

    private static Object replace(Object value, Map<String, String> params) {
        if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (Object item : (JSONArray) value) {
                copy.add(replace(item, params));
            }
            return copy;
        }
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject();
            for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
                copy.put(entry.getKey(), replace(entry.getValue(), params));
            }
            return copy;
        }
        if (value instanceof String) {
            String text = (String) value;
            int start = text.indexOf("${");
            while (start >= 0) {
                int end = text.indexOf('}', start);
                if (end < 0) {
                    break;
                }
                String name = text.substring(start + 2, end);
                String param = params == null ? null : params.get(name);
                String replacement = param == null ? "" : param;
                text = text.substring(0, start) + replacement + text.substring(end + 1);
                start = text.indexOf("${", start + replacement.length());
            }
            return text;
        }
        return value;
    }
}
