/*
 * Holds the result of a resource fetch: body bytes, MD5, headers, an error and a 404 flag. All of
 * them are set once by the package-private constructor.
 */
package com.taobao.zcache;

import android.support.annotation.Keep;

import java.util.Map;

/**
 * @desc 资源响应
 */
@Keep
public class ResourceResponse {

    private final byte[] data;
    private final String md5;
    private final Map<String, String> header;
    private final Error error;
    private final boolean _is404;
    
    ResourceResponse(byte[] data, String md5, Map<String, String> header, Error error, boolean is404) {
        this.data = data;
        this.md5 = md5;
        this.header = header;
        this.error = error;
        this._is404 = is404;
    }

    /**
     * Returns the stored array reference itself.
     */
    public byte[] getData() {
        return data;
    }

    public String getMD5() {
        return md5;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public Error getError() {
        return error;
    }

    public boolean is404() {
        return _is404;
    }
}
