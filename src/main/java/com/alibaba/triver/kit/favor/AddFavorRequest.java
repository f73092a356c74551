/*
 * Request that adds a favourite by setting the api name and needLogin = true on the passed params
 * after the base constructor runs.
 */
package com.alibaba.triver.kit.favor;

import app.support.NetworkCallback;

public class AddFavorRequest extends FavorRequest {
    public AddFavorRequest(AddFavorOptParam param, NetworkCallback<Boolean, Boolean> network) {
        super(param, network);
        param.api = "mtop.taobao.miniapp.user.add.favorite";
        param.needLogin = true;
    }
}
