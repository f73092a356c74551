/*
 * Request that removes a favourite by setting the api name and needLogin = true on the passed
 * params after calling the base constructor.
 */
package com.alibaba.triver.kit.favor;

import app.support.NetworkCallback;

public class RemoveFavorRequest extends FavorRequest {
    public RemoveFavorRequest(RemoveFavorOptParam param, NetworkCallback<Boolean, Boolean> network) {
        super(param, network);
        param.api = "mtop.taobao.miniapp.user.remove.favorite";
        param.needLogin = true;
    }
}
