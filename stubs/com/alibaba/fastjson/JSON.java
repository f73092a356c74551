// Stand-in for fastjson's JSON: parses JSON text (through org.json's tokenizer) into JSONObject/JSONArray and
// beans, and writes maps, lists and beans back to JSON text.
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses text with org.json into JSONObject and JSONArray trees and converts them to Java types
 * with TypeUtils. Writes JSON by walking the value: maps skip null entries, dates become
 * millisecond numbers, byte arrays become Base64 strings, and beans are first turned into maps by
 * beanToMap.
 */
public abstract class JSON {

    public static Object parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return fromOrgJson(new org.json.JSONTokener(text).nextValue());
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static JSONObject parseObject(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("not a JSON object: " + text);
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, Class<T> clazz) {
        return (T) TypeUtils.cast(parse(text), clazz);
    }

    /** The parser features a plain parse runs with. */
    public static int DEFAULT_PARSER_FEATURE = com.alibaba.fastjson.parser.Feature.AutoCloseSource.getMask()
            | com.alibaba.fastjson.parser.Feature.InternFieldNames.getMask()
            | com.alibaba.fastjson.parser.Feature.AllowISO8601DateFormat.getMask();

    /** Reads the text with the configuration's deserializers; the features change nothing here. */
    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, java.lang.reflect.Type clazz,
            com.alibaba.fastjson.parser.ParserConfig config, int featureValues,
            com.alibaba.fastjson.parser.Feature... features) {
        return (T) TypeUtils.cast(parse(text), clazz, config);
    }

    public static void writeJSONStringTo(Object object, java.io.Writer writer) throws java.io.IOException {
        writer.write(toJSONString(object));
    }

    /** Numbers are read into the bean's own field types, so the number switches change nothing here. */
    public static <T> T parseObject(String text, Class<T> clazz, int features) {
        return parseObject(text, clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(byte[] bytes, Class<T> clazz) {
        return parseObject(new String(bytes, StandardCharsets.UTF_8), clazz);
    }

    /** Reads the text into the given (generic) type; the features change nothing here. */
    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, java.lang.reflect.Type type, com.alibaba.fastjson.parser.Feature... features) {
        return (T) TypeUtils.cast(parse(text), type);
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, TypeReference<T> type) {
        return (T) parseObject(text, type.getType());
    }

    public static JSONArray parseArray(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("not a JSON array: " + text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        return array == null ? null : array.toJavaList(clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return (T) TypeUtils.cast(json, clazz);
    }

    @SuppressWarnings("unchecked")
    public <T> T toJavaObject(Class<T> clazz) {
        return (T) TypeUtils.cast(this, clazz);
    }

    public static String toJSONString(Object object) {
        StringBuilder sb = new StringBuilder();
        write(object, sb);
        return sb.toString();
    }

    /** PrettyFormat indents the text by two spaces a level (through org.json); no other feature changes it. */
    public static String toJSONString(Object object, com.alibaba.fastjson.serializer.SerializerFeature... features) {
        String text = toJSONString(object);
        if (features.length == 0 || !(object instanceof Map || object instanceof Collection || toJSON(object) instanceof JSONObject)) {
            return text;
        }
        try {
            Object tree = new org.json.JSONTokener(text).nextValue();
            return tree instanceof org.json.JSONObject ? ((org.json.JSONObject) tree).toString(2)
                    : tree instanceof org.json.JSONArray ? ((org.json.JSONArray) tree).toString(2) : text;
        } catch (org.json.JSONException e) {
            return text;
        }
    }

    /** The object as a JSONObject/JSONArray tree (a map or bean becomes a JSONObject); a plain value stays as it is. */
    public static Object toJSON(Object object) {
        if (object == null || object instanceof JSON || object instanceof String || object instanceof Number
                || object instanceof Boolean) {
            return object;
        }
        return parse(toJSONString(object));
    }

    public static byte[] toJSONBytes(Object object) {
        return toJSONString(object).getBytes(StandardCharsets.UTF_8);
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    private static Object fromOrgJson(Object value) {
        if (value == org.json.JSONObject.NULL) {
            return null;
        }
        if (value instanceof org.json.JSONObject) {
            org.json.JSONObject source = (org.json.JSONObject) value;
            JSONObject out = new JSONObject();
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                out.put(key, fromOrgJson(source.opt(key)));
            }
            return out;
        }
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray source = (org.json.JSONArray) value;
            JSONArray out = new JSONArray();
            for (int i = 0; i < source.length(); i++) {
                out.add(fromOrgJson(source.opt(i)));
            }
            return out;
        }
        return value;
    }

    /**
     * Only beans are checked for cycles. A bean met again while it is still being written gives a
     * ".." reference here, where fastjson writes "@" for an object that refers to itself. A map or
     * collection that contains itself is not checked.
     */
    private static void write(Object value, StringBuilder sb) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof CharSequence || value instanceof Character) {
            quote(value.toString(), sb);
        } else if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            sb.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : value.toString());
        } else if (value instanceof Boolean) {
            sb.append(value);
        } else if (value instanceof Enum) {
            quote(((Enum<?>) value).name(), sb);
        } else if (value instanceof Date) {
            sb.append(((Date) value).getTime());
        } else if (value instanceof byte[]) {
            quote(java.util.Base64.getEncoder().encodeToString((byte[]) value), sb);
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (!first) {
                    sb.append(',');
                }
                first = false;
                quote(String.valueOf(entry.getKey()), sb);
                sb.append(':');
                write(entry.getValue(), sb);
            }
            sb.append('}');
        } else if (value instanceof Collection || value.getClass().isArray()) {
            sb.append('[');
            if (value instanceof Collection) {
                boolean first = true;
                for (Object item : (Collection<?>) value) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(item, sb);
                }
            } else {
                for (int i = 0, n = Array.getLength(value); i < n; i++) {
                    if (i > 0) {
                        sb.append(',');
                    }
                    write(Array.get(value, i), sb);
                }
            }
            sb.append(']');
        } else if (!WRITING.get().add(value)) {
            // a bean met again while it is being written (a node's parent): a circular reference
            sb.append("{\"$ref\":\"..\"}");
        } else {
            try {
                write(beanToMap(value), sb);
            } finally {
                WRITING.get().remove(value);
            }
        }
    }

    /** The beans being written on this thread, by identity. */
    private static final ThreadLocal<java.util.Set<Object>> WRITING = ThreadLocal.withInitial(
            () -> java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>()));

    /**
     * Properties come out in the order reflection lists the fields and then the getters, and a
     * getter overwrites a field with the same key. fastjson by default sorts a bean's properties
     * by name, so key order in the text can differ.
     */
    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                JSONField annotation = field.getAnnotation(JSONField.class);
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || (!Modifier.isPublic(mod) && annotation == null)
                        || (annotation != null && !annotation.serialize())) {
                    continue;
                }
                String name = annotation != null && annotation.name().length() > 0 ? annotation.name() : field.getName();
                try {
                    field.setAccessible(true);
                    if (!out.containsKey(name)) {
                        out.put(name, field.get(bean));
                    }
                } catch (Exception ignored) {
                }
            }
        }
        for (Method method : bean.getClass().getMethods()) {
            String name = method.getName();
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                    || method.getDeclaringClass() == Object.class || method.getReturnType() == void.class) {
                continue;
            }
            String property;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                property = name.substring(2);
            } else {
                continue;
            }
            property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
            JSONField annotation = method.getAnnotation(JSONField.class);
            Field field = TypeUtils.findField(bean.getClass(), property);
            if (annotation == null && field != null) {
                annotation = field.getAnnotation(JSONField.class);
            }
            if (annotation != null && !annotation.serialize()) {
                out.remove(property);
                continue;
            }
            if (field != null && Modifier.isTransient(field.getModifiers())) {
                continue;
            }
            String key = annotation != null && annotation.name().length() > 0 ? annotation.name() : property;
            try {
                out.put(key, method.invoke(bean));
            } catch (Exception ignored) {
            }
        }
        return out;
    }

    private static void quote(String s, StringBuilder sb) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                default:
                    if (ch < 0x20) {
                        sb.append(String.format("\\u%04x", (int) ch));
                    } else {
                        sb.append(ch);
                    }
            }
        }
        sb.append('"');
    }
}
