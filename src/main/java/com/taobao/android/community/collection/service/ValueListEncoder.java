package com.taobao.android.community.collection.service;

import org.json.JSONArray;

import java.util.List;

/**
 * Encodes a list of request values as one JSON array text, in list order.
 */
public class ValueListEncoder {

    public static String encode(List<String> values) {
        return new JSONArray(values).toString();
    }
}
