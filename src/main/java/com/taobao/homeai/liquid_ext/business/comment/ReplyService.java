/*
 * Requests a comment reply list over the TAC network layer and passes the parsed result to a
 * caller-supplied callback. getReplys adds a fixed serviceCode to the caller's parameter map,
 * builds a LegacyTacNetworkRequest with a fixed code and the "discovery" argument, and sends it.
 * The callback is reached only from the success listener, after the response string parses.
 * ResultCallback is the single-method interface that callers implement to receive that JSON.
 */
package com.taobao.homeai.liquid_ext.business.comment;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.LegacyTacNetworkRequest;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.android.community.core.BaseService;
import com.taobao.android.community.core.network.ResponseData;

import java.util.HashMap;

public class ReplyService extends BaseService<ResponseData> {

    private static String mTacMsCode = "2019092501";
    private static String serviceCode = "comment_reply_list_native";

    /**
     * The caller's map is modified in place and reused as the request body; a null map returns at
     * once, with no request sent and no callback.
     */
    public static void getReplys(HashMap paramMap, final ResultCallback callback) {
       if (paramMap == null) {
            return;
        }
        paramMap.put("serviceCode", serviceCode);
        LegacyTacNetworkRequest request = new LegacyTacNetworkRequest(mTacMsCode, new ResultListener() {
            @Override
            public void onResultFailure(BaseMtopRequest baseMtopRequest, String s, boolean b) {
                JSONObject json = new JSONObject();
            }

            @Override
            public void onResultSuccess(BaseMtopRequest baseMtopRequest, String s, boolean b) {
                JSONObject json = null;
                try {
                    // Takes the "resultObj" object from the response. If parsing throws, the trace
                    // is printed and the callback is not called.
                    json = JSONObject.parseObject(s).getJSONObject("resultObj");
                    callback.onResult(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    json = new JSONObject();
                }

            }

        }, "discovery");

        // Sends with NET_ONLY, so the request goes over the network rather than using any stored
        // copy.
        request.sendRequestWithKey(paramMap, NetStrategy.NET_ONLY, "");

    }

    public interface ResultCallback {
        void onResult(JSONObject jsonObject);
    }
}
