package com.alibaba.motu.crashreportadapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the sampling config, a JSON object of business type to rate; entries whose rate is not a
 * number are left out, and a text that is no JSON object gives null.
 */
public class ConfigParser {

    public Map<String, Integer> parse(String config) {
        JSONObject json;
        try {
            json = JSON.parseObject(config);
        } catch (Exception e) {
            return null;
        }
        if (json == null) {
            return null;
        }
        Map<String, Integer> rates = new HashMap<>();
        for (String type : json.keySet()) {
            try {
                rates.put(type, json.getInteger(type));
            } catch (Exception e) {
                // not a rate
            }
        }
        rates.values().removeAll(Collections.singleton(null));
        return rates;
    }
}
