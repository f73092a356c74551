/*
 * Request whose API name comes from ParamStore when it holds a non-empty API_NAME, and otherwise
 * from the constructor's default.
 */
package com.taobao.android.cmykit.liquid.network;

import android.text.TextUtils;

import app.support.ParamStore;

public class IHomeTacRequest extends BaseMtopRequest {
    public String msCodes ;

    public IHomeTacRequest(String msCodes , String VERSION , boolean NEED_ECODE)
    {
        this.msCodes = msCodes;
        this.VERSION = VERSION;
        this.API_NAME = "mtop.taobao.aihome.tac.execute";

        if(!TextUtils.isEmpty(ParamStore.getInstance().get("API_NAME")))
        {
            this.API_NAME = ParamStore.getInstance().get("API_NAME");
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    @Override
    public int hashCode()
    {
        // Adds msCodes to the base concatenation, so msCodes takes part in the cache key.
        return (this.API_NAME+this.VERSION+this.msCodes+this.cacheKey).hashCode();
    }
}
