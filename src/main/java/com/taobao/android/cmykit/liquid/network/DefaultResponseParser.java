/*
 * Validates and unwraps MTOP responses with org.json, reading the business object stored under
 * bizKey in the response's data object. validateResponse fills an IHomeMtopValidResult and keeps
 * the business data in dataObject only when validation passes. extractData and parseCachedData
 * unwrap the same layout without checking components.
 */
package com.taobao.android.cmykit.liquid.network;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultResponseParser implements ResponseParser {

    private String bizKey;
    /**
     * Shared by all three methods and overwritten by each call, so it reflects only the last
     * response handled.
     */
    private JSONObject dataObject;

    public DefaultResponseParser(String bizKey) {
        this.bizKey = bizKey;
    }

    @Override
    public IHomeMtopValidResult validateResponse(MtopResponse response) {
        boolean res = false;
        IHomeMtopValidResult validResult = new IHomeMtopValidResult();
        validResult.resultCode = ResponseParser.SUCCESS;
        try {

            if (isResponseValid(response)) {
                JSONObject bizObject = response.getDataJsonObject().optJSONObject(bizKey);
                // optBoolean gives false when "success" is missing, so that case is reported as
                // TAC_ERROR.
                res = bizObject.optBoolean("success");
                if (!res) {
                    validResult.resultCode = ResponseParser.TAC_ERROR;
                    validResult.errorInfo = new IHomeMtopErrorInfo(bizObject.optString("errorCode"),
                            bizObject.optString("errorMsg")
                    );

                } else {
                    dataObject = bizObject.optJSONObject("data");
                    if (dataObject == null) { //如果data是null 则报错
                        validResult.resultCode = ResponseParser.TAC_DATA_ERROR;
                        validResult.errorInfo = new IHomeMtopErrorInfo(ResponseParser.TAC_DATA_ERROR_INFO, "数据校验错误");
                    } else { //判断 component里面的信息是否完整
                        // Without a nested "data" key the method returns SUCCESS at once and keeps
                        // dataObject.
                        if (dataObject.has("data")) {
                            Object data = dataObject.get("data");
                            if (data != null && data instanceof JSONArray) {
                                JSONArray array = (JSONArray) data;
                                for (int i = 0; i < array.length(); i++) {
                                    // An element fails only when the key is present but not an
                                    // array; an absent componentInfo or items passes. The loop
                                    // does not stop, so the last failing element decides the code.
                                    if (array.getJSONObject(i).has("componentInfo")
                                            && array.getJSONObject(i).optJSONArray("componentInfo") == null) {
                                        res = false;
                                        validResult.resultCode = ResponseParser.LIQUID_DATA_COMPONENT_ERROR;
                                        validResult.errorInfo = new IHomeMtopErrorInfo(LIQUID_COMPONENT_ERROR_INFO, "缺少模板信息");
                                    } else if (array.getJSONObject(i).has("items")
                                            && array.getJSONObject(i).optJSONArray("items") == null) {
                                        res = false;
                                        validResult.resultCode = ResponseParser.LIQUID_DATA_ITEM_EMPTY_ERROR;
                                        validResult.errorInfo = new IHomeMtopErrorInfo(LIQUID_ITEM_ERROR_INFO, "item数据为空");
                                    }
                                }
                            }
                        } else {
                            return validResult;
                        }
                    }
                }
            } else {
                //数据校验,并返回前端错误码
                dataObject = null;
                res = false;
                validResult.resultCode = ResponseParser.OTHER_ERROR;
                validResult.errorInfo = new IHomeMtopErrorInfo(OTHER_ERROR_INFO, "数据校验错误");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            validResult.resultCode = ResponseParser.OTHER_ERROR;
            validResult.errorInfo = new IHomeMtopErrorInfo(OTHER_ERROR_INFO, "数据校验解析错误");

        }
        // Every failure path above leaves res false, so dataObject is cleared; on success it keeps
        // bizObject.data.
        if (res) {
            return validResult;
        } else {
            dataObject = null;
            return validResult;
        }
    }


    @Override
    public JSONObject extractData(MtopResponse response) {
        JSONObject o = null;
        boolean res = false;
        try {
            // org.json getJSONObject throws instead of returning null for a missing bizKey, so
            // that case ends in the catch and the method returns null.
            if (response == null || response.getDataJsonObject() == null || response.getDataJsonObject().getJSONObject(bizKey) == null) {
                dataObject = null;
            } else {
                JSONObject bizObject = response.getDataJsonObject().getJSONObject(bizKey);
                res = bizObject.optBoolean("success");
                String errorCode = bizObject.optString("resultCode");
                dataObject = bizObject.optJSONObject("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns bizObject.data only when success is true; otherwise it returns null, though
        // dataObject may still hold the data.
        if (res) {
            return dataObject;
        } else {
            return o;
        }
    }

    @Override
    public String parseCachedData(String json) {
        try {
            // Cached JSON keeps the full envelope, data.<bizKey>.{success,data}. A missing level
            // throws inside the try and yields null, as does success false.
            JSONObject bizObject = new JSONObject(json).optJSONObject("data").optJSONObject(bizKey);
            if (bizObject.optBoolean("success")) {
                return bizObject.optJSONObject("data").toString();
            } else {
                return null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    private boolean isResponseValid(MtopResponse response) {
        return response != null && response.getDataJsonObject() != null && response.getDataJsonObject().optJSONObject(bizKey) != null;
    }
}
