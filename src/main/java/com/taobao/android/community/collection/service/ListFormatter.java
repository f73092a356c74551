package com.taobao.android.community.collection.service;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Writes a list of collect values as the JSON array text that a collect map entry carries.
 */
public class ListFormatter {
    public static String format(List<String> values) {
        return JSON.toJSONString(values);
    }
}
