/*
 * Small static helpers: a random int, an MD5 hex digest, URL decoding, packing a version into one
 * number, adding to a map of lists, and turning a JSON object into a string map.
 */
package com.taobao.ranger3.util;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class JsonUtils {

    private static final Random RANDOM = new Random();

    /** [min, max) */
    public static int randomInt(int min, int max) {
        // max must exceed min, or nextInt throws IllegalArgumentException; randomInt(3, 5) yields
        // 3 or 4.
        return min + RANDOM.nextInt(max - min);
    }

    /** 32 位小写 MD5 */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 keeps the digest positive and %032x restores leading zeros, so the result
            // is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Null text throws inside the try and also yields "".
            return "";
        }
    }

    public static String decode(String text) throws Exception {
        // Plus signs become spaces, and a malformed % escape throws.
        return text == null ? null : URLDecoder.decode(text, "UTF-8");
    }

    /** "a.b.c" 每段至多三位十进制：1.2.3 为 1002003；空或非数字段按 0 */
    public static long parseVersion(String version) {
        long ver = 0;
        String[] parts = version == null ? new String[0] : version.split("\\.");
        // Four segments are always packed, three digits each: "8.10.2" gives 8, then 8010, then
        // 8010002, then 8010002000.
        for (int i = 0; i < 4; i++) {
            long n = 0;
            if (i < parts.length) {
                // Drops everything from the first non-digit on, so "12rc" counts as 12 and "rc1"
                // as 0.
                String digits = parts[i].replaceAll("\\D.*", "");
                n = digits.isEmpty() ? 0 : Math.min(999, Long.parseLong(digits));
            }
            ver = ver * 1000 + n;
        }
        return ver;
    }

    /** 把 value 加入 map 中 key 对应的列表 */
    public static <T> void a(HashMap<String, List<T>> map, String key, T value) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(value);
    }

    public static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object != null) {
            for (Map.Entry<String, Object> e : object.entrySet()) {
                // Null values stay null; all others, nested objects included, become their
                // String.valueOf text.
                map.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        return map;
    }
}
