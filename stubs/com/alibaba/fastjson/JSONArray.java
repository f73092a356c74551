// Stand-in for fastjson's JSONArray: a List of JSON values with the typed getters callers use.
package com.alibaba.fastjson;

import com.alibaba.fastjson.util.TypeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A List that passes each call on to the list it wraps; the list-taking constructor keeps the
 * caller's list, so a change made through either one shows in both.
 */
public class JSONArray extends JSON implements List<Object>, Cloneable, java.io.Serializable {

    private final List<Object> list;

    public JSONArray() {
        this.list = new ArrayList<>();
    }

    public JSONArray(int initialCapacity) {
        this.list = new ArrayList<Object>(initialCapacity);
    }

    public JSONArray(List<Object> list) {
        this.list = list == null ? new ArrayList<Object>() : list;
    }

    public JSONObject getJSONObject(int index) {
        return TypeUtils.castToJSONObject(list.get(index));
    }

    public JSONArray getJSONArray(int index) {
        return TypeUtils.castToJSONArray(list.get(index));
    }

    public String getString(int index) {
        Object value = list.get(index);
        if (value == null) {
            return null;
        }
        // A plain Map or List that is not a JSON value is written as JSON text here, where
        // fastjson's getString calls toString on it.
        return value instanceof JSON || value instanceof java.util.Map || value instanceof List ? toJSONString(value) : value.toString();
    }

    public Integer getInteger(int index) {
        return (Integer) TypeUtils.cast(list.get(index), Integer.class);
    }

    public int getIntValue(int index) {
        Integer value = getInteger(index);
        return value == null ? 0 : value;
    }

    public Float getFloat(int index) {
        return (Float) TypeUtils.cast(get(index), Float.class);
    }

    public Long getLong(int index) {
        return (Long) TypeUtils.cast(list.get(index), Long.class);
    }

    public boolean getBooleanValue(int index) {
        Boolean value = (Boolean) TypeUtils.cast(list.get(index), Boolean.class);
        return value != null && value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(int index, Class<T> clazz) {
        return (T) TypeUtils.cast(list.get(index), clazz);
    }

    public <T> List<T> toJavaList(Class<T> clazz) {
        List<T> out = new ArrayList<>(list.size());
        for (Object item : list) {
            out.add(clazz.cast(TypeUtils.cast(item, clazz)));
        }
        return out;
    }

    public JSONArray fluentAdd(Object value) {
        list.add(value);
        return this;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return list.contains(o);
    }

    @Override
    public Iterator<Object> iterator() {
        return list.iterator();
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return list.toArray(a);
    }

    @Override
    public boolean add(Object o) {
        return list.add(o);
    }

    @Override
    public boolean remove(Object o) {
        return list.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return list.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<?> c) {
        return list.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<?> c) {
        return list.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return list.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return list.retainAll(c);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public Object set(int index, Object element) {
        return list.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        list.add(index, element);
    }

    @Override
    public Object remove(int index) {
        return list.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return list.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return list.lastIndexOf(o);
    }

    @Override
    public ListIterator<Object> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        return list.subList(fromIndex, toIndex);
    }

    @Override
    public Object clone() {
        return new JSONArray(new ArrayList<>(list));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JSONArray ? list.equals(((JSONArray) o).list) : list.equals(o);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }
}
