/*
 * Receives string results or error JSON; fromCache marks data taken from the cache or the fallback
 * asset.
 */
package com.taobao.homeai.liquid_ext.network.api;

public interface ResultListener {
    void onResult(BaseMtopRequest request, String result, boolean fromCache);

    void onFailure(BaseMtopRequest request, String result, boolean fromCache);

}
