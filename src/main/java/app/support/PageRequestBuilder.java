/*
 * Builds the gateway request parameters for a page model and names the gateway API to call.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class PageRequestBuilder {

    /**
     * 构建网关请求参数
     */
    public static HashMap buildRequestParams(PageModel mPageModel) {
        //请求的参数
        HashMap paramMap = new HashMap();
        paramMap.put("msCodes", "2019010302");
        //请求Gateway的参数
        HashMap paramsMap = new HashMap();
        // With a null model the inner map stays empty but is still encoded under params.
        if (mPageModel != null) {
            paramsMap.put("serviceCode", mPageModel.getPageName());
            // Page params are converted to their JSON form before the whole inner map goes through
            // ParamEncoder.encode.
            paramsMap.put("params", JSONObject.toJSON(mPageModel.getParams()));
        }
        paramMap.put("params", ParamEncoder.encode(paramsMap));

        return paramMap;
    }

    public static String getGatewayApi() {
        // Gateway的地址
        return "mtop.tmall.tac.gateway.execute";
    }
}
