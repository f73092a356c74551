/*
 * Reads or writes one string inside nested fastjson objects addressed by a dotted path whose
 * segments may carry one array index, such as a.list[2].b.
 */
package com.taobao.homeai.liquid_ext.datasync;

import com.alibaba.fastjson.JSONObject;

public class JsonPathUtil {
    public static final String DOT = "\\.";
    public static final String BRACKET_PRE = "\\[";
    public static final String BRACKET_SUF = "\\]";
    /**
     * Each segment but the last descends one level; list[2] takes element 2 of array list. Any
     * exception prints its trace and returns an empty string, while a missing final key returns
     * null.
     */
    public static String getValueByPath(JSONObject item, String path) {
        try {
            String[] paths = path.split(DOT);
            String key = paths[paths.length - 1];
            JSONObject result = item;
            for (int i = 0; i < paths.length - 1; i++) {
                String pathLevel = paths[i];
                String[] levelWithArray = pathLevel.split(BRACKET_PRE);
                if (levelWithArray.length > 1) {
                    int index = Integer.parseInt(levelWithArray[1].split(BRACKET_SUF)[0]);
                    result = result.getJSONArray(levelWithArray[0]).getJSONObject(index);
                } else {
                    result = result.getJSONObject(pathLevel);
                }
            }
            return result.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the same path syntax; missing levels are not created, so such a write fails silently.
     */
    public static void setValueByPath(Object item, String path, String value) {
        try {
            String[] paths = path.split(DOT);
            JSONObject result = (JSONObject) item;
            String key = paths[paths.length - 1];
            for (int i = 0; i < paths.length - 1; i++) {
                String pathLevel = paths[i];
                String[] levelWithArray = pathLevel.split(BRACKET_PRE);
                if (levelWithArray.length > 1) {
                    int index = Integer.parseInt(levelWithArray[1].split(BRACKET_SUF)[0]);
                    result = result.getJSONArray(levelWithArray[0]).getJSONObject(index);
                } else {
                    result = result.getJSONObject(pathLevel);
                }
            }
            result.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
