package app.support;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Writes a map as JSON text ("{}" for none).
 */
public class MapSerializer {

    public static String toJsonString(Map<String, ?> map) {
        return map == null ? "{}" : JSON.toJSONString(map);
    }
}
