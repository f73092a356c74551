/*
 * A request fixed to one execute API, identified by its codes string, version and encoding flag.
 */
package com.taobao.homeai.liquid_ext.network.api;

/**
 * Description: ihome tac请求
 */
public class IHomeTacRequest extends BaseMtopRequest {

    public IHomeTacRequest(String msCodes, String version, boolean needEcode) {
        this.msCodes = msCodes;
        this.VERSION = version;
        this.API_NAME = "mtop.taobao.aihome.tac.execute";
        this.NEED_ECODE = needEcode;
    }

    public String msCodes;

    @Override
    public int hashCode() {
        // Adding msCodes gives requests with different codes separate cache keys even when version
        // and cacheKey match.
        return (API_NAME + VERSION + msCodes + cacheKey).hashCode();
    }
}
