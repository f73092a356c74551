/*
 * Receives the business data that AbstractNetworkRequest unwraps; isCache is true for cache hits
 * and the bundled-asset fallback.
 */
package com.taobao.android.cmykit.liquid.network;

import com.alibaba.fastjson.JSONObject;

public interface DataListener {
    /**
     * 服务器数据返回：返回的是data中的内容
     */
    void onDataSuccess(BaseMtopRequest baseMtopRequest, JSONObject data, boolean isCache);

    void onDataFailure(BaseMtopRequest baseMtopRequest, String errMsg, boolean isCache);
}
