// Stand-in for fastjson's TypeUtils: turns parsed JSON values into the Java types asked for (numbers, strings,
// enums, lists, maps and beans through their setters or public fields, honouring @JSONField names).
package com.alibaba.fastjson.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TypeUtils {

    @SuppressWarnings("unchecked")
    public static JSONObject castToJSONObject(Object value) {
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<String, Object>) value);
        }
        if (value instanceof String) {
            return JSON.parseObject((String) value);
        }
        return JSON.parseObject(JSON.toJSONString(value));
    }

    @SuppressWarnings("unchecked")
    public static JSONArray castToJSONArray(Object value) {
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof List) {
            return new JSONArray((List<Object>) value);
        }
        if (value instanceof String) {
            return JSON.parseArray((String) value);
        }
        return JSON.parseArray(JSON.toJSONString(value));
    }

    /** The configuration of the parse running on this thread; its deserializers win over the plain casts. */
    private static final ThreadLocal<ParserConfig> CONFIG = new ThreadLocal<>();

    public static Object cast(Object value, Type type, ParserConfig config) {
        ParserConfig outer = CONFIG.get();
        CONFIG.set(config);
        try {
            return cast(value, type);
        } finally {
            CONFIG.set(outer);
        }
    }

    /**
     * A deserializer the configuration holds for the type: an implementation class, an
     * ObjectDeserializer or a parser of the value's string form.
     */
    @SuppressWarnings("unchecked")
    public static Object cast(Object value, Type type) {
        ParserConfig config = CONFIG.get();
        Object deserializer = config == null || value == null ? null : config.getDeserializer(type);
        if (deserializer instanceof Class && deserializer != type) {
            return cast(value, (Class<?>) deserializer);
        }
        if (deserializer instanceof ObjectDeserializer) {
            return ((ObjectDeserializer) deserializer).deserialze(new DefaultJSONParser(value, config), type, null);
        }
        if (deserializer instanceof io.reactivex.functions.Function) {
            try {
                return ((io.reactivex.functions.Function<Object, Object>) deserializer).apply(castToString(value));
            } catch (Exception e) {
                throw new JSONException("can not read " + type, e);
            }
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            Type[] args = pt.getActualTypeArguments();
            if (value == null) {
                return null;
            }
            if (Collection.class.isAssignableFrom(raw)) {
                JSONArray array = castToJSONArray(value);
                Collection<Object> out = (Collection<Object>) newContainer(raw,
                        Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>());
                for (Object item : array) {
                    out.add(cast(item, args[0]));
                }
                return out;
            }
            if (Map.class.isAssignableFrom(raw)) {
                Map<Object, Object> out = (Map<Object, Object>) newContainer(raw, new LinkedHashMap<>());
                for (Map.Entry<String, Object> entry : castToJSONObject(value).entrySet()) {
                    out.put(cast(entry.getKey(), args[0]), cast(entry.getValue(), args[1]));
                }
                return out;
            }
            return cast(value, raw);
        }
        if (!(type instanceof Class)) {
            return value;
        }
        Class<?> clazz = (Class<?>) type;
        if (value == null) {
            return clazz.isPrimitive() ? cast(0, clazz) : null;
        }
        if (clazz == Object.class) {
            return value;
        }
        if (clazz == String.class) {
            return value instanceof String ? value : (value instanceof JSON ? JSON.toJSONString(value) : String.valueOf(value));
        }
        if (clazz == JSONObject.class || clazz == Map.class) {
            return castToJSONObject(value);
        }
        if (clazz == JSONArray.class || clazz == List.class || clazz == Collection.class) {
            return castToJSONArray(value);
        }
        if (clazz.isInstance(value) && !(value instanceof JSON)) {
            return value;
        }
        if (clazz == boolean.class || clazz == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                // Any non-zero number gives true in this stub, so 2 reads as true. fastjson's
                // boolean cast is true only when the number's int value is 1.
                return ((Number) value).intValue() != 0;
            }
            String s = value.toString().trim();
            if (s.isEmpty() || "null".equals(s)) {
                return clazz.isPrimitive() ? false : null;
            }
            // Text other than true, 1 or Y gives false here, where fastjson throws a JSONException
            // for a string it does not recognise as a boolean. fastjson also reads "T" as true,
            // which gives false here.
            return "true".equalsIgnoreCase(s) || "1".equals(s) || "Y".equalsIgnoreCase(s);
        }
        if (clazz.isPrimitive() || Number.class.isAssignableFrom(clazz)) {
            return castToNumber(value, clazz);
        }
        if (clazz == char.class || clazz == Character.class) {
            String s = value.toString();
            // A string longer than one character gives its first character here, so "ab" becomes
            // 'a'. fastjson throws a JSONException for such a string.
            return s.isEmpty() ? null : s.charAt(0);
        }
        if (clazz.isEnum()) {
            for (Object constant : clazz.getEnumConstants()) {
                Enum<?> e = (Enum<?>) constant;
                if (value instanceof Number ? e.ordinal() == ((Number) value).intValue() : e.name().equals(value.toString())) {
                    return e;
                }
            }
            // A name or number that matches no constant gives null in this stub, unlike fastjson,
            // which throws a JSONException for an unknown name.
            return null;
        }
        if (clazz.isArray()) {
            JSONArray array = castToJSONArray(value);
            Object out = Array.newInstance(clazz.getComponentType(), array.size());
            for (int i = 0; i < array.size(); i++) {
                Array.set(out, i, cast(array.get(i), clazz.getComponentType()));
            }
            return out;
        }
        if (Collection.class.isAssignableFrom(clazz) || Map.class.isAssignableFrom(clazz)) {
            try {
                Object out = clazz.getDeclaredConstructor().newInstance();
                if (out instanceof Collection) {
                    ((Collection<Object>) out).addAll(castToJSONArray(value));
                } else {
                    ((Map<String, Object>) out).putAll(castToJSONObject(value));
                }
                return out;
            } catch (ReflectiveOperationException e) {
                throw new JSONException("can not create " + clazz.getName(), e);
            }
        }
        return castToJavaBean(castToJSONObject(value), clazz);
    }

    /** A fresh raw when it is a concrete class (TreeMap, ConcurrentHashMap, TreeSet...), else the given default. */
    private static Object newContainer(Class<?> raw, Object byDefault) {
        if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            return byDefault;
        }
        try {
            return raw.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return byDefault;
        }
    }

    private static Object castToNumber(Object value, Class<?> clazz) {
        BigDecimal number;
        if (value instanceof Number) {
            number = value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
        } else if (value instanceof Boolean) {
            number = (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
        } else {
            String s = value.toString().trim();
            if (s.isEmpty() || "null".equals(s)) {
                return clazz.isPrimitive() ? cast(0, clazz) : null;
            }
            try {
                number = new BigDecimal(s);
            } catch (NumberFormatException e) {
                throw new JSONException("can not cast to " + clazz.getSimpleName() + ", value : " + s, e);
            }
        }
        if (clazz == int.class || clazz == Integer.class) {
            return number.intValue();
        } else if (clazz == long.class || clazz == Long.class) {
            return number.longValue();
        } else if (clazz == double.class || clazz == Double.class) {
            return number.doubleValue();
        } else if (clazz == float.class || clazz == Float.class) {
            return number.floatValue();
        } else if (clazz == short.class || clazz == Short.class) {
            return number.shortValue();
        } else if (clazz == byte.class || clazz == Byte.class) {
            return number.byteValue();
        } else if (clazz == BigInteger.class) {
            return number.toBigInteger();
        } else if (clazz == BigDecimal.class) {
            return number;
        }
        return value;
    }

    public static <T> T castToJavaBean(Map<String, Object> map, Class<T> clazz) {
        if (map == null) {
            return null;
        }
        T bean;
        try {
            Class<?> outer = clazz.getEnclosingClass();
            if (outer != null && clazz.isMemberClass() && !Modifier.isStatic(clazz.getModifiers())) {
                // an inner class is built on a fresh instance of its enclosing class
                Constructor<T> constructor = clazz.getDeclaredConstructor(outer);
                constructor.setAccessible(true);
                bean = constructor.newInstance(castToJavaBean(new JSONObject(), outer));
            } else {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                bean = constructor.newInstance();
            }
        } catch (NoSuchMethodException e) {
            // the data nodes of the detail SDK's stand-ins are built from their JSON object
            try {
                return clazz.getConstructor(JSONObject.class).newInstance(new JSONObject(map));
            } catch (ReflectiveOperationException notANode) {
                throw new JSONException("default constructor not found. " + clazz.getName(), e);
            }
        } catch (ReflectiveOperationException e) {
            throw new JSONException("default constructor not found. " + clazz.getName(), e);
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            setProperty(bean, entry.getKey(), entry.getValue());
        }
        return bean;
    }

    private static void setProperty(Object bean, String key, Object value) {
        Class<?> clazz = bean.getClass();
        Field field = findField(clazz, key);
        for (Method method : clazz.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 1
                    || !method.getName().startsWith("set") || method.getName().length() <= 3) {
                continue;
            }
            JSONField annotation = method.getAnnotation(JSONField.class);
            String property = method.getName().substring(3);
            Field backing = findField(clazz, Character.toLowerCase(property.charAt(0)) + property.substring(1));
            if (annotation == null && backing != null) {
                annotation = backing.getAnnotation(JSONField.class);
            }
            boolean match = annotation != null && annotation.name().length() > 0
                    ? annotation.name().equals(key) : property.equalsIgnoreCase(key);
            if (match && (annotation == null || annotation.deserialize())) {
                try {
                    method.invoke(bean, cast(value, method.getGenericParameterTypes()[0]));
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new JSONException("set property error, " + key, e);
                }
            }
        }
        if (field != null) {
            int mod = field.getModifiers();
            JSONField annotation = field.getAnnotation(JSONField.class);
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || (!Modifier.isPublic(mod) && annotation == null)
                    || (annotation != null && !annotation.deserialize())) {
                return;
            }
            try {
                field.setAccessible(true);
                field.set(bean, cast(value, fieldType(clazz, field)));
            } catch (ReflectiveOperationException e) {
                throw new JSONException("set property error, " + key, e);
            }
        }
    }

    /** The field's type; a type variable of a generic base (a Response<T>'s data) is read from the bean's class. */
    private static Type fieldType(Class<?> clazz, Field field) {
        Type type = field.getGenericType();
        if (!(type instanceof TypeVariable)) {
            return type;
        }
        TypeVariable<?>[] vars = field.getDeclaringClass().getTypeParameters();
        for (Class<?> c = clazz; c != null && c.getSuperclass() != null; c = c.getSuperclass()) {
            if (c.getSuperclass() == field.getDeclaringClass() && c.getGenericSuperclass() instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments();
                for (int i = 0; i < vars.length; i++) {
                    if (vars[i].equals(type)) {
                        return args[i];
                    }
                }
            }
        }
        return type;
    }

    /** The field named {@code name} in JSON, by its @JSONField name first, then by its own name ignoring case. */
    public static Field findField(Class<?> clazz, String name) {
        Field byName = null;
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JSONField annotation = field.getAnnotation(JSONField.class);
                if (annotation != null && annotation.name().equals(name)) {
                    return field;
                }
                if (byName == null && field.getName().equalsIgnoreCase(name)
                        && (annotation == null || annotation.name().isEmpty())) {
                    byName = field;
                }
            }
        }
        return byName;
    }

    public static String castToString(Object value) {
        return value == null ? null : value.toString();
    }

    /** Null, or an empty or "null" string, gives null; a number is cut to an int. */
    public static Integer castToInt(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = value.toString().trim();
        if (text.isEmpty() || "null".equals(text)) {
            return null;
        }
        return text.indexOf('.') >= 0 ? (int) Double.parseDouble(text) : Integer.parseInt(text);
    }
}
