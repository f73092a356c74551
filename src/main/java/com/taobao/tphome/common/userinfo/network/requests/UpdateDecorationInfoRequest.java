/*
 * Holds the request fields for storing decoration info: API name, version, ecode flag and the info
 * to send.
 */
package com.taobao.tphome.common.userinfo.network.requests;

import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;

public class UpdateDecorationInfoRequest extends BaseMtopRequest {
    public String API_NAME = "mtop.taobao.tphome.cattery.mydecoration.store";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;

    public String decorationInfo ="";
}
