// Stand-in for the mtop SDK's request helper: turns a request object's fields into an MtopRequest.
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

public class ReflectUtil {

    /**
     * API_NAME, VERSION, NEED_ECODE and NEED_SESSION set the request; every other field that is not
     * transient, synthetic or null becomes a data parameter (strings as they are, other values as
     * JSON text). A subclass field hides a superclass field of the same name.
     */
    public static MtopRequest convertToMtopRequest(IMTOPDataObject input) {
        MtopRequest request = new MtopRequest();
        if (input == null) {
            return request;
        }
        Map<String, String> params = new HashMap<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = input.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                String name = field.getName();
                if (field.isSynthetic() || Modifier.isTransient(mod) || "serialVersionUID".equals(name)
                        || !seen.add(name) || name.startsWith("$")) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(Modifier.isStatic(mod) ? null : input);
                } catch (Exception e) {
                    continue;
                }
                if ("API_NAME".equals(name)) {
                    request.setApiName((String) value);
                } else if ("VERSION".equals(name)) {
                    request.setVersion((String) value);
                } else if ("NEED_ECODE".equals(name)) {
                    request.setNeedEcode(Boolean.TRUE.equals(value));
                } else if ("NEED_SESSION".equals(name)) {
                    request.setNeedSession(Boolean.TRUE.equals(value));
                } else if (value != null) {
                    params.put(name, toParam(value));
                }
            }
        }
        request.setData(converMapToDataStr(params));
        request.dataParams = params;
        return request;
    }

    private static String toParam(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        return JSON.toJSONString(value);
    }

    /**
     * The parameters as one JSON object text; an empty or null map gives "{}".
     */
    public static String converMapToDataStr(Map<String, String> map) {
        JSONObject object = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    object.put(String.valueOf(entry.getKey()), entry.getValue());
                } catch (Exception ignored) {
                }
            }
        }
        return object.toString();
    }

    /**
     * Reverse of converMapToDataStr: each member of the JSON object text as a string; null when the
     * text is no JSON object.
     */
    public static Map<String, String> parseDataStr(String data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(data);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = object.get(key);
                map.put(key, value == JSONObject.NULL ? null : String.valueOf(value));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
