/*
 * One drawn experiment group: release and bucket ids, a tracking string and a read-only view of
 * its variable map. `getVariation` does the key lookup, and the boolean, string and long getters
 * build on it. Each of those getters returns the caller's default when the lookup yields null, and
 * the long getter also does so for unsupported types.
 */
package com.taobao.homeai.proxy.abtest.data;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

@Keep
public class ABGroup implements Serializable{
    public static transient volatile/* synthetic */ IpChange $ipChange;

    /**
     * A fixed UID keeps previously serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID=-7859185955349236921L;
    public String releaseId;
    public String bucketId;
    public Map<String,Object> variations;
    /**
     * Starts as an empty string, but the two-argument constructor overwrites it even with null.
     */
    public String dataTrack="";

    public ABGroup() {

    }

    public ABGroup(Map<String, Object> abVariations, String dataTrack) {
        if (abVariations != null) {
            // `unmodifiableMap` returns a read-only view rather than a copy, so changes the caller
            // later makes to `abVariations` still appear here. A null map leaves `variations`
            // null, and every getter then returns its default.
            this.variations = Collections.unmodifiableMap(abVariations);
        }
        this.dataTrack = dataTrack;
    }

    /**
     * @param key 变量名，即实验表里面的variation字段
     * @return 返回抽签中的对应的变量实例，对于不存在的变量则返回null
     */
    @Nullable
    public Object getVariation(String key) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return $ipChange.ipc$dispatch("getVariation.(Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, key});
        }
        // A missing key and a key mapped to null both produce null.
        if (variations != null && variations.containsKey(key)) {
            return variations.get(key);
        }
        return null;
    }

    /**
     * @param key          变量名
     * @param defaultValue 默认值
     * @return 返回抽签中的对应变量的bool值
     */
    public Boolean getBooleanVariation(String key, Boolean defaultValue) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean)$ipChange.ipc$dispatch("getBooleanVariation.(Ljava/lang/String;Ljava/lang/Boolean;)Ljava/lang/Boolean;", new Object[]{this, key, defaultValue});
        }
        Object value = getVariation(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Non-Boolean values are parsed from their string form. `"TRUE"` or `"true"` gives true;
        // anything else, such as `"1"` or `"yes"`, gives false rather than the default.
        return Boolean.valueOf(String.valueOf(value));
    }

    /**
     * @param key          变量名
     * @param defaultValue 默认值
     * @return 返回抽签中的对应变量的字符串
     */
    public String getStringVariation(String key, String defaultValue) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getStringVariation.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, key, defaultValue});
        }
        Object value = getVariation(key);
        if (value == null) {
            return defaultValue;
        }

        // Any non-null value is converted, e.g. Integer 5 becomes `"5"`.
        return String.valueOf(value);
    }

    /**
     * @param key          变量名
     * @param defaultValue 默认值
     * @return 返回抽签中的对应变量的Long数值
     */
    public Long getLongVariation(String key, Long defaultValue) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Long)$ipChange.ipc$dispatch("getLongVariation.(Ljava/lang/String;Ljava/lang/Long;)Ljava/lang/Long;", new Object[]{this, key, defaultValue});
        }
        Object value = getVariation(key);
        if (value == null) {
            return defaultValue;
        }

        // Only Long and Integer are widened. A Double 3.0, a Short or a String `"42"` all fall
        // through to `defaultValue`.
        if (value instanceof Long || value instanceof Integer) {
            return ((Number) value).longValue();
        }
        return defaultValue;
    }
}
