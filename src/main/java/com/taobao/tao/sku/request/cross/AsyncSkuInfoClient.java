/*
 * Requests SKU data for several items in one call and hands the result to a RequestCallback.
 * execute serialises the params' map as the request body and sends it without a session under the
 * caller's ttid. On success it copies the answer's data object into a fresh AsyncSkuModel.
 */
package com.taobao.tao.sku.request.cross;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.trade.boost.request.mtop.RequestCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Fetches the SKU data of the items related to the page's item. The answer's data reaches
 * onSuccess as an {@link AsyncSkuModel}; a business error reaches onFailure, a system error
 * onSystemFailure, each with the response.
 */
public class AsyncSkuInfoClient {

    private static final String API_NAME = "mtop.taobao.detail.asyncskuinfo";
    private static final String API_VERSION = "1.0";

    public void execute(SkuRequestParams params, final RequestCallback callback, String ttid) {
        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion(API_VERSION);
        request.setNeedEcode(false);
        request.setNeedSession(false);
        // The body is {"itemIds":"a,b,c"} from SkuRequestParams.toMap, so the whole id list goes
        // as one comma-joined string.
        request.setData(JSON.toJSONString(params.toMap()));

        RemoteBusiness.build(request, ttid).registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
                AsyncSkuModel model = new AsyncSkuModel();
                if (mtopResponse.getDataJsonObject() != null) {
                    // The response's data object is turned to text and parsed again by fastjson,
                    // so its entries can be put into the model, which is itself a fastjson
                    // JSONObject.
                    JSONObject data = JSON.parseObject(mtopResponse.getDataJsonObject().toString());
                    if (data != null) {
                        model.putAll(data);
                    }
                }
                // onSuccess fires even when the answer has no data; the model is then empty.
                callback.onSuccess(model);
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object o) {
                callback.onFailure(mtopResponse);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {
                callback.onSystemFailure(mtopResponse);
            }
        }).startRequest();
    }
}
