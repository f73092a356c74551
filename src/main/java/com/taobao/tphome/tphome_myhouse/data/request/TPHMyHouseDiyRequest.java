/*
 * Describes a request to the cattery myhome diy API whose only parameters are a fixed service code
 * and version.
 */
package com.taobao.tphome.tphome_myhouse.data.request;

import com.taobao.homeai.liquid_ext.network.api.BaseMtopRequest;

import java.util.HashMap;
import java.util.Map;

public class TPHMyHouseDiyRequest extends BaseMtopRequest {

    public TPHMyHouseDiyRequest() {
        super();
        API_NAME = "mtop.taobao.tphome.cattery.myhome.diy";
        VERSION = "1.0";

        // The constructor builds a fresh map, so any parameters the base class set in paramMap are
        // replaced rather than merged.
        HashMap<String, String> map = new HashMap<>();
        map.put("serviceCode", "myHomeHouse");
        map.put("version", "2.0.0");
        paramMap = map;
    }
}
