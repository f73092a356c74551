/*
 * Holds the settings of one Liquid request as mutable fields with getters and setters, with type
 * defaulting to LIQUID. The three-argument constructor copies the given string params into a new
 * JSONObject, while setParams and the other setters keep the object they are given. equals
 * compares type, API name, version, headers, params and key; hashCode uses a subset of these, so
 * equal instances always hash alike. The cache flag, network strategy and preload data affect
 * neither.
 */
package com.taobao.homeai.liquid_ext.bestpractice;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.NetStrategy;

import java.util.HashMap;
import java.util.Objects;

public class LiquidRequestInfo {
    public static transient volatile IpChange $ipChange;

    private JSONObject params;
    private String apiName;
    private String version;
    private HashMap<String, String> headers;
    private boolean allowCache;
    private String key;
    private NetStrategy netStrategy;
    private JSONObject preloadData;

    /**
     * Leaves params, headers and key null, allowCache false and type LIQUID.
     */
    public LiquidRequestInfo() {
    }

    /**
     * A Liquid page request: the page name, its msCode (empty for the container's) and its params.
     */
    public LiquidRequestInfo(String apiName, String version, HashMap<String, String> params) {
        this.apiName = apiName;
        this.version = version;
        // A null map yields an empty params object rather than null; putAll copies the entries, so
        // later changes to the passed map do not show up here.
        this.params = new JSONObject();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    /**
     * The first page already at hand, shown instead of requesting it.
     */
    public JSONObject getPreloadData() {
        // Not routed through $ipChange and not part of equals or hashCode, so two requests
        // differing only in preload data compare equal.
        return preloadData;
    }

    public void setPreloadData(JSONObject preloadData) {
        this.preloadData = preloadData;
    }

    public JSONObject getParams() {
        if (($ipChange instanceof IpChange)) {
            return (com.alibaba.fastjson.JSONObject) $ipChange.ipc$dispatch("a.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        } else {
            return params;
        }
    }

    public void setParams(JSONObject params) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, params});
        } else {
            // Stores the given object itself, so later changes by the caller change this request's
            // params and its equals result.
            this.params = params;
        }
    }

    public String getApiName() {
        if (($ipChange instanceof IpChange)) {
            return (java.lang.String) $ipChange.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this});
        } else {
            return apiName;
        }
    }

    public void setApiName(String apiName) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, apiName});
        } else {
            this.apiName = apiName;
        }
    }

    public String getVersion() {
        if (($ipChange instanceof IpChange)) {
            return (java.lang.String) $ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this});
        } else {
            return version;
        }
    }

    public void setVersion(String version) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("b.(Ljava/lang/String;)V", new Object[]{this, version});
        } else {
            this.version = version;
        }
    }

    public HashMap<String, String> getHeaders() {
        if (($ipChange instanceof IpChange)) {
            return (java.util.HashMap) $ipChange.ipc$dispatch("d.()Ljava/util/HashMap;", new Object[]{this});
        } else {
            return headers;
        }
    }

    public void setHeaders(HashMap<String, String> headers) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("a.(Ljava/util/HashMap;)V", new Object[]{this, headers});
        } else {
            this.headers = headers;
        }
    }

    public boolean isAllowCache() {
        if (($ipChange instanceof IpChange)) {
            return (java.lang.Boolean) $ipChange.ipc$dispatch("e.()Z", new Object[]{this});
        } else {
            return allowCache;
        }
    }

    public void setAllowCache(boolean allowCache) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(allowCache)});
        } else {
            this.allowCache = allowCache;
        }
    }

    public TYPE getType() {
        if (($ipChange instanceof IpChange)) {
            return (TYPE) $ipChange.ipc$dispatch("f.()Lcom/taobao/homeai/liquid_ext/bestpractice/LiquidRequestInfo$TYPE;", new Object[]{this});
        } else {
            return type;
        }
    }

    public void setType(TYPE type) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/bestpractice/LiquidRequestInfo$TYPE;)V", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    public String getKey() {
        if (($ipChange instanceof IpChange)) {
            return (java.lang.String) $ipChange.ipc$dispatch("g.()Ljava/lang/String;", new Object[]{this});
        } else {
            return key;
        }
    }

    public void setKey(String key) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("c.(Ljava/lang/String;)V", new Object[]{this, key});
        } else {
            this.key = key;
        }
    }

    public NetStrategy getNetStrategy() {
        if (($ipChange instanceof IpChange)) {
            return (com.taobao.android.cmykit.liquid.network.NetStrategy) $ipChange.ipc$dispatch("h.()Lcom/taobao/android/cmykit/liquid/network/NetStrategy;", new Object[]{this});
        } else {
            return netStrategy;
        }
    }

    public void setNetStrategy(NetStrategy netStrategy) {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/NetStrategy;)V", new Object[]{this, netStrategy});
        } else {
            this.netStrategy = netStrategy;
        }
    }

    /**
     * Although declared after the methods, this initializer runs during construction before any
     * constructor body, so getType returns LIQUID on a new instance.
     */
    private TYPE type = TYPE.LIQUID;

    /**
     * The enum's ipc$super handles no names and always throws InstantReloadException.
     */
    public enum TYPE {
        LIQUID,H5;

        public static transient volatile IpChange $ipChange;

        public static Object ipc$super(TYPE type, String name, Object... args) throws InstantReloadException {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/homeai/liquid_ext/bestpractice/LiquidRequestInfo$TYPE"));
        }
    }

    /**
     * Suppresses lint's NewApi check raised by the java.util.Objects calls here and in hashCode.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean equals(Object o) {
        if (($ipChange instanceof IpChange)) {
            return (java.lang.Boolean) $ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, o});
        } else {
            // The same instance is equal at once; null or any other class fails the instanceof
            // test and returns false.
            if (this == o) return true;
            if (!(o instanceof LiquidRequestInfo)) return false;
            LiquidRequestInfo that = (LiquidRequestInfo) o;
            // Two requests built with ("x", "1.0", the same map) and no headers or key are equal
            // even if only one allows cache; a different key or header map makes them unequal.
            return getType() == that.getType() &&
                    Objects.equals(getApiName(), that.getApiName()) &&
                    Objects.equals(getVersion(), that.getVersion()) &&
                    Objects.equals(getHeaders(), that.getHeaders()) &&
                    Objects.equals(getParams(), that.getParams()) &&
                    Objects.equals(getKey(), that.getKey());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public int hashCode() {
        if (($ipChange instanceof IpChange)) {
            return ((Number) $ipChange.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue();
        } else {
            // Headers and params are left out, so requests differing only in params share a hash
            // yet are unequal; changing type, API name, version or key after putting an instance
            // in a hash-based set or map changes its hash.
            return Objects.hash(getType(), getApiName(), getVersion(), getKey());
        }
    }
}
