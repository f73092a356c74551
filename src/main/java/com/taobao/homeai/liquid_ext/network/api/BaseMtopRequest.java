/*
 * Describes one request: API name, version, parameters, flags and cache key. Its hash of name,
 * version and cache key is used to build cache keys.
 */
package com.taobao.homeai.liquid_ext.network.api;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseMtopRequest implements IMTOPDataObject {

    public String API_NAME;
    public String VERSION;
    public boolean NEED_ECODE;
    public HashMap paramMap;
    public String cacheKey;
    public boolean NEED_SESSION = false;

    @Override
    public int hashCode() {
        // A null cacheKey is joined as the text "null", so the hash still works without a prefetch
        // key.
        return (API_NAME + VERSION + cacheKey).hashCode();
    }
}
