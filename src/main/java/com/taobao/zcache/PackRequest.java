/*
 * Holds the parameters of a pack request: a name and optional info fixed at construction, and a
 * trace id and error that can be set later and start as null.
 */
package com.taobao.zcache;

import android.support.annotation.Keep;

/**
 * @desc 线下包请求参数
 */
@Keep
public class PackRequest {

    private final String name;
    private final String info;
    private String traceId = null;
    private Error error = null;

    /**
     * Leaves info null; use the two-argument form to pass pack info.
     */
    public PackRequest(String name) {
        this.name = name;
        this.info = null;
    }

    public PackRequest(String name, String info) {
        this.name = name;
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }
}
