/*
 * Base request data object whose public fields describe the API call. hashCode concatenates API
 * name, version and cacheKey, with a null field becoming "null", and that value serves as the
 * cache key.
 */
package com.taobao.android.cmykit.liquid.network;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseMtopRequest implements IMTOPDataObject {
    public String API_NAME;
    public String VERSION;

    public HashMap paramMap;

    public boolean NEED_ECODE;
    public boolean NEED_SESSION ;

    protected String cacheKey ;

    public BaseMtopRequest()
    {
       NEED_SESSION = false;
    }

    @Override
    public int hashCode()
    {
        return (this.API_NAME+this.VERSION+this.cacheKey).hashCode();
    }
}
