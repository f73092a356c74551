/*
 * A template data parser that reads a value from the state hub. The argument list is [fallback,
 * state id, key]. It returns the hub value when one is found and otherwise the fallback as a
 * string.
 */
package com.taobao.android.community.collection.component.dinamic;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.statehub.StateHubManager;

import java.util.List;

import app.support.BaseDataParser;
import app.support.DataSource;

/**
 * DataParser
 * event: stateHubData
 *
 */
public class StateHubDataParser extends BaseDataParser {
    public final static String DATA_PARSER_EVENTIDENTIFIER = "stateHubData";

    @Override
    public Object parse(List list, DataSource dataSource) {
        // Fewer than three arguments, including a null or empty list, yields null.
        if (list == null || list.isEmpty() || list.size() < 3) {
            return null;
        }

        // A null hub value, including a failed field lookup, falls back to the first argument's
        // string form.
        Object value = loadStateHubValue(list.get(1).toString(), list.get(2).toString());
        return value == null ? list.get(0).toString() : value;
    }

    //key 格式: module 读取整个值
    //         module_field 把值解析为json,读取其中field对应的值
    private Object loadStateHubValue(String bcId, String key) {
        // Key "collection" returns the whole stored value. Key "collection_postNumber" parses the
        // value's string form as JSON and returns postNumber as a string. A parse error is printed
        // and yields null.
        Pair<String, String> pair = parseKeyPair(key);
        Object value = StateHubManager.getInstance().getValue(pair.first, bcId);
        if (value == null) {
            return null;
        }

        if (TextUtils.isEmpty(pair.second)) {
            return value;
        } else {
            try {
                return JSONObject.parseObject(value.toString()).getString(pair.second);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private Pair<String, String> parseKeyPair(String key) {
        // Exactly two parts give a module and a field. Any other split uses only the first part
        // with no field, so "a_b_c" reads the whole value of module "a".
        String[] keyList = key.split("_");
        if (keyList.length == 2) {
            return new Pair<String, String>(keyList[0], keyList[1]);
        } else {
            return new Pair<String, String>(keyList[0], "");
        }
    }
}
