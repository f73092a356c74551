/*
 * Validates and unwraps MTOP responses with fastjson for AbstractNetworkRequest, reading
 * data.<bizKey> from the raw response bytes and from cached JSON strings alike.
 */
package com.taobao.android.cmykit.liquid.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.MtopResponse;

public class JsonResponseParser implements ResultParser {
    private String bizKey;

    public JsonResponseParser(String bizKey) {
        this.bizKey = bizKey;
    }

    @Override
    public IHomeMtopValidResult validateResponse(MtopResponse response) {
        IHomeMtopValidResult result = new IHomeMtopValidResult();
        result.resultCode = ResultParser.SUCCESS;
        // Parses getBytedata rather than getDataJsonObject, so bizKey is looked up under the
        // top-level "data" of the raw body.
        JSONObject responseData = JSON.parseObject(new String(response.getBytedata()));
        if (responseData != null && responseData.getJSONObject("data") != null && responseData.getJSONObject("data")
                .getJSONObject(bizKey) != null) {
            JSONObject temp = responseData.getJSONObject("data").getJSONObject(bizKey);
            // getBooleanValue treats a missing "success" as false, giving TAC_ERROR with the
            // server's errorCode and errorMsg.
            if (temp.getBooleanValue("success")) {
                JSONObject body = temp.getJSONObject("data");
                if (body == null || body.getJSONArray("data") == null) {
                    result.resultCode = ResultParser.TAC_DATA_ERROR;
                    result.errorInfo = new IHomeMtopErrorInfo(ResultParser.TAC_DATA_ERROR_INFO, "数据校验错误，" +
                            "" + "TAC缺少data节点");
                } else {
                    JSONArray componentArray = body.getJSONArray("data");
                    // Every element must carry both a componentInfo array and an items array, and
                    // an absent key counts as missing. The loop does not break, so if elements 0
                    // and 2 both fail, element 2's code is returned.
                    for (int i = 0; i < componentArray.size(); i++) {

                        if (componentArray.getJSONObject(i).getJSONArray("componentInfo") == null) {
                            result.resultCode = ResultParser
                                    .LIQUID_DATA_COMPONENT_ERROR;
                            result.errorInfo = new IHomeMtopErrorInfo(ResultParser
                                    .LIQUID_COMPONENT_ERROR_INFO, "缺少模板信息");
                        } else if (componentArray.getJSONObject(i).getJSONArray("items") == null) {
                            result.resultCode = ResultParser
                                    .LIQUID_DATA_ITEM_EMPTY_ERROR;
                            result.errorInfo = new IHomeMtopErrorInfo(ResultParser
                                    .LIQUID_ITEM_ERROR_INFO, "item数据为空");
                        }
                    }
                }

            } else {
                result.resultCode = ResultParser.TAC_ERROR;
                result.errorInfo = new IHomeMtopErrorInfo(temp.getString("errorCode"), temp.getString("errorMsg"));
            }

        } else {
            result.resultCode = ResultParser.OTHER_ERROR;
            result.errorInfo = new IHomeMtopErrorInfo(ResultParser.TAC_DATA_ERROR_INFO, "从mtop数据读取msCode节点错误");
        }
        return result;
    }

    /**
     * Returns data.<bizKey>.data only when success is true, otherwise null; AbstractNetworkRequest
     * then delivers that null as the payload.
     */
    @Override
    public JSONObject parseCachedData(String json) {
        JSONObject responseData = JSON.parseObject(json);
        if (responseData != null && responseData.getJSONObject("data") != null && responseData.getJSONObject("data")
                .getJSONObject(bizKey) != null) {
            JSONObject temp = responseData.getJSONObject("data").getJSONObject(bizKey);
            if (temp.getBooleanValue("success")) {
                return temp.getJSONObject("data");
            }
        }
        return null;

    }
}
