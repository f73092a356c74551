/*
 * Contract for the converter a subclass supplies: validate a response into a result code, reshape
 * response data into JSON, and transform cached strings. SUCCESS (1) passes validation. The
 * negative codes name kinds of failure, and MtopRequestExecutor.logFailure maps them to the labels
 * below.
 */
package com.taobao.homeai.liquid_ext.network.api;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public interface ResponseConverter {

    //请求成功
    int SUCCESS = 1;


    //other error
    int OTHER_ERROR = -999;
    //参数异常
    int PARAM_ERROR = -998;
    //tac请求异常
    int TAC_ERROR = -2;
    //tac返回数据异常
    int TAC_DATA_ERROR = -3;
    // 模版异常
    int LIQUID_DATA_COMPONENT_ERROR = -4;
    // 原始数据异常
    int LIQUID_DATA_ITEM_EMPTY_ERROR = -5;
    //网络或其他未登陆等异常
    int NETWORK_ERROR = -1;


    /**
     * logFailure compares against this label, ignoring case, to choose event tracking instead of a
     * fail alarm.
     */
    String NETWORK_ERROR_INFO = "mtop_fail";
    String TAC_ERROR_INFO = "tac_fail";
    String TAC_DATA_ERROR_INFO = "tac_data_fail";
    String LIQUID_COMPONENT_ERROR_INFO = "tac_component_fail";
    String LIQUID_ITEM_ERROR_INFO = "tac_items_fail";
    String PARAM_ERROR_INFO = "param_error";
    String OTHER_ERROR_INFO = "other_error_info";

    JSONObject parseResponse(MtopResponse mtopResponse);

    String parseCache(String cache);

    /**
     * Liquid 数据校验
     */
    IHomeMtopValidResult validate(MtopResponse mtopResponse);
}
