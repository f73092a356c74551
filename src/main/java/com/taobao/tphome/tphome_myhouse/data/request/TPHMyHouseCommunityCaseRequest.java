/*
 * Describes a request to the cattery program API that carries a city code, a community code and a
 * size that defaults to six.
 */
package com.taobao.tphome.tphome_myhouse.data.request;

import com.taobao.homeai.liquid_ext.network.api.BaseMtopRequest;

public class TPHMyHouseCommunityCaseRequest extends BaseMtopRequest {

    public String cityCode;
    public String communityCode;

    public int size = 6;

    public TPHMyHouseCommunityCaseRequest(String cityCode, String communityCode) {
        super();
        API_NAME = "mtop.taobao.tphome.cattery.program.get";
        VERSION = "1.0";

        this.cityCode = cityCode;
        this.communityCode = communityCode;
    }
}
