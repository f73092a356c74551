/*
 * Request that checks favourite status; it sets only the api name and leaves needLogin as the
 * params already hold it.
 */
package com.alibaba.triver.kit.favor;

import app.support.NetworkCallback;

public class IsFavorRequest extends FavorRequest {
    public IsFavorRequest(FavorOptParam param, NetworkCallback<Boolean, Boolean> network) {
        super(param, network);
        param.api = "mtop.taobao.miniapp.is.my.favor";
    }
}
