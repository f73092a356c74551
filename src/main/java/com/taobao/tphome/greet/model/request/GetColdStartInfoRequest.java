/*
 * Describes the cold-start info MTOP call, version 1.0, sending the given utdid and uri as public
 * request fields.
 */
package com.taobao.tphome.greet.model.request;

import com.taobao.homeai.liquid_ext.network.api.BaseMtopRequest;

public class GetColdStartInfoRequest extends BaseMtopRequest {
  public GetColdStartInfoRequest(String utdid , String uri) {
    API_NAME = "mtop.taobao.tphome.cattery.coldstart.info.get";
    VERSION = "1.0";
    this.utdid = utdid;
    this.uri = uri;
  }
  public String utdid;
  public String uri;
}
