// Stand-in for fastjson's JSONObject: an ordered Map of JSON values with the typed getters callers use.
package com.alibaba.fastjson;

import com.alibaba.fastjson.util.TypeUtils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object>, Cloneable, java.io.Serializable {

    private final Map<String, Object> map;

    public JSONObject() {
        // A new object keeps its keys in insertion order here. fastjson's no-argument constructor
        // backs the object with a HashMap, whose iteration order is not fixed.
        this.map = new LinkedHashMap<>();
    }

    public JSONObject(Map<String, Object> map) {
        // A null map gives an empty ordered map in this stub, unlike fastjson, which throws
        // IllegalArgumentException for a null map.
        this.map = map == null ? new LinkedHashMap<String, Object>() : map;
    }

    public Map<String, Object> getInnerMap() {
        return map;
    }

    public JSONObject getJSONObject(String key) {
        return TypeUtils.castToJSONObject(map.get(key));
    }

    public JSONArray getJSONArray(String key) {
        return TypeUtils.castToJSONArray(map.get(key));
    }

    public String getString(String key) {
        Object value = map.get(key);
        if (value == null) {
            return null;
        }
        // A plain Map or List value is written as JSON text here. fastjson's getString returns the
        // value's toString(), so a HashMap holding a=1 gives "{a=1}" there rather than {"a":1}.
        return value instanceof JSON || value instanceof Map || value instanceof java.util.List ? toJSONString(value) : value.toString();
    }

    public Integer getInteger(String key) {
        return (Integer) TypeUtils.cast(map.get(key), Integer.class);
    }

    public int getIntValue(String key) {
        Integer value = getInteger(key);
        return value == null ? 0 : value;
    }

    public Long getLong(String key) {
        return (Long) TypeUtils.cast(map.get(key), Long.class);
    }

    public long getLongValue(String key) {
        Long value = getLong(key);
        return value == null ? 0L : value;
    }

    public Float getFloat(String key) {
        return (Float) TypeUtils.cast(map.get(key), Float.class);
    }

    public float getFloatValue(String key) {
        Float value = getFloat(key);
        return value == null ? 0F : value;
    }

    public Double getDouble(String key) {
        return (Double) TypeUtils.cast(map.get(key), Double.class);
    }

    public double getDoubleValue(String key) {
        Double value = getDouble(key);
        return value == null ? 0D : value;
    }

    public Boolean getBoolean(String key) {
        return (Boolean) TypeUtils.cast(map.get(key), Boolean.class);
    }

    public boolean getBooleanValue(String key) {
        Boolean value = getBoolean(key);
        return value != null && value;
    }

    public byte[] getBytes(String key) {
        Object value = map.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        return java.util.Base64.getDecoder().decode(String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clazz) {
        return (T) TypeUtils.cast(map.get(key), clazz);
    }

    public JSONObject fluentPut(String key, Object value) {
        map.put(key, value);
        return this;
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public Object clone() {
        return new JSONObject(new LinkedHashMap<>(map));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JSONObject ? map.equals(((JSONObject) o).map) : map.equals(o);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
