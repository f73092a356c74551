/*
 * Contract for the fastjson-based parsers used by AbstractNetworkRequest, covering response
 * validation and unwrapping cached data to a JSONObject. Its codes and labels have the same values
 * as ResponseParser's, so comparisons against either interface's constants agree.
 */
package com.taobao.android.cmykit.liquid.network;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.MtopResponse;

public interface ResultParser {
    int SUCCESS = 1;
    int NETWORK_ERROR = -1;
    int TAC_ERROR = -2;
    int TAC_DATA_ERROR = -3;
    int LIQUID_DATA_COMPONENT_ERROR = -4;
    int LIQUID_DATA_ITEM_EMPTY_ERROR = -5;
    String TAC_ERROR_INFO = "tac_fail";
    String LIQUID_COMPONENT_ERROR_INFO = "tac_component_fail";
    String LIQUID_ITEM_ERROR_INFO = "tac_items_fail";
    String TAC_DATA_ERROR_INFO = "tac_data_fail";
    String PARAM_ERROR_INFO = "param_error";
    int PARAM_ERROR = -998;
    int OTHER_ERROR = -999;
    String OTHER_ERROR_INFO = "other_error_info";

    String NETWORK_ERROR_INFO = "mtop_fail";

    /*经过后的缓存数据，必须是原始业务的data*/
    IHomeMtopValidResult validateResponse(MtopResponse response);

    /*对缓存后的结果进行解析处理*/
    JSONObject parseCachedData(String json);

}
