/*
 * Walks a fastjson tree and replaces every string leaf with the result of JsonPathResolver.resolve
 * against params. Objects and arrays are changed in place and the same container is returned, so
 * the caller's template is consumed.
 */
package com.taobao.android.detail.sdk.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.support.JsonPathResolver;

/**
 * 用给定参数填充到json模板中
 */
public class JsonTemplateFiller {

    public static Object resolveTemplate(JSONObject params, Object obj) {
        if (obj == null) {
            return null;
        }

        if (obj instanceof String) {
            String template = (String) obj;
            return JsonPathResolver.resolve(params, template);
        }

        if (obj instanceof JSONObject) {
            // Values are replaced through entry.setValue, so every key stays, and a value that
            // resolves to null remains as a null entry.
            JSONObject jo = (JSONObject) obj;
            Set<Map.Entry<String, Object>> entrySet = jo.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                Object original = entry.getValue();
                Object resolved = resolveTemplate(params, original);
                entry.setValue(resolved);
            }

            return jo;
        }

        if (obj instanceof JSONArray) {
            // Unlike objects, arrays drop elements that resolve to null; numbers, booleans and
            // other types fall through to null, so ["a", 5] keeps only the resolved "a".
            JSONArray ja = (JSONArray) obj;
            List list = new ArrayList();
            for (Object o : ja) {
                Object resolved = resolveTemplate(params, o);
                if (resolved != null) {
                    list.add(resolved);
                }
            }

            // Rebuilding through clear and addAll keeps the caller's array instance.
            ja.clear();
            ja.addAll(list);
            return ja;
        }

        // 其它结构
        return null;
    }
}
