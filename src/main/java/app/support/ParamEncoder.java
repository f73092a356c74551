package app.support;

import org.json.JSONObject;

import java.util.Map;

/**
 * Encodes a request's parameter map as one JSON text, as the server takes it in a single field.
 */
public class ParamEncoder {

    public static String encode(Map<String, ?> params) {
        if (params == null) {
            return "{}";
        }
        return new JSONObject(params).toString();
    }
}
