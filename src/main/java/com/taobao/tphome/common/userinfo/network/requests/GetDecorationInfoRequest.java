/*
 * Holds the API name, version and a set ecode flag for a request that queries decoration info.
 */
package com.taobao.tphome.common.userinfo.network.requests;

import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;

public class GetDecorationInfoRequest extends BaseMtopRequest {
    public String API_NAME = "mtop.taobao.tphome.cattery.mydecoration.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
}
