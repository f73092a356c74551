/*
 * Describes the pilot-city list MTOP call at version 1.0, which takes no parameters.
 */
package com.taobao.tphome.greet.model.request;

import com.taobao.homeai.liquid_ext.network.api.BaseMtopRequest;

public class GetPilotCityListRequest extends BaseMtopRequest {
  public GetPilotCityListRequest() {
    API_NAME = "mtop.taobao.tphome.cattery.pilot.cities.query";
    VERSION = "1.0";
  }
}
