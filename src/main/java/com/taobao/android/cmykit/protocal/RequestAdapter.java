/*
 * Loads page data for the support layer. It turns a PageModel into an API name, a version and a
 * parameter map, sends them through MtopRequestSender, and gives the response body, parsed as
 * JSON, to the DataListener. Success goes to onDataReceived, while both system errors and other
 * errors go to onDataUpdated.
 */
package com.taobao.android.cmykit.protocal;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.network.MtopRequestSender;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.support.ComponentBinder;
import app.support.DataListener;
import app.support.PageModel;
import app.support.PageRequestBuilder;

public class RequestAdapter implements ComponentBinder {
    @Override
    public void bindPageModel(PageModel pageModel, final DataListener listener) {
        // By default the gateway API and the params built by PageRequestBuilder are used. A page
        // name with a dot is taken as the API name itself, and its own params replace the built
        // ones. For example, "mtop.a.b" is sent to API "mtop.a.b", while "home" goes to the
        // gateway.
        HashMap reqDada = PageRequestBuilder.buildRequestParams(pageModel);
        String apiName = PageRequestBuilder.getGatewayApi();
        if (pageModel.getPageName().contains(".")) {
            apiName = pageModel.getPageName();
            reqDada = pageModel.getParams();
        }
        // An empty or null page version becomes "1.0" inside the sender.
        MtopRequestSender.send(apiName, pageModel.getVersion(), reqDada, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                JSONObject error;
                try {
                    // The body is decoded with the platform's default charset, and a missing or
                    // unparseable body is replaced by an empty JSONObject.
                    error = JSONObject.parseObject(new String(mtopResponse.getBytedata()));
                } catch (Exception e) {
                    //Just ignore it.
                    error = new JSONObject();
                }
                listener.onDataUpdated(error);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Unlike the error paths, this parse has no try, so the parsed body goes to the
                // listener as it is.
                JSONObject data = JSONObject.parseObject(new String(mtopResponse.getBytedata()));
                listener.onDataReceived(data);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                JSONObject error;
                try {
                    // Handled the same way as onSystemError, so the listener cannot tell the two
                    // error kinds apart.
                    error = JSONObject.parseObject(new String(mtopResponse.getBytedata()));
                } catch (Exception e) {
                    //Just ignore it.
                    error = new JSONObject();
                }
                listener.onDataUpdated(error);
            }
        });
    }
}
