/*
 * Exposes two mini-app bridge actions, showSku and hideSku, that open and close a product SKU
 * picker by handing the work to an OrderConfirmProxy implementation found through the extension
 * point system. Both actions answer NOT_FOUND when no implementation is registered. Otherwise they
 * pass the proxy a callback that forwards its success payload unchanged and turns a failure into a
 * JSON object carrying error fields. showSku also records a tracking event and passes the current
 * activity. hideSku uses only the application context and reads no request data.
 */
package com.alibaba.triver.ebiz.api;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.app.AppInfo2;
import com.alibaba.triver.ebiz.utils.EBizTracker;
import com.alibaba.triver.kit.api.proxy.OrderConfirmProxy;

public class SKUBridgeExtension implements BridgeExtension {

    /**
     * ThreadType(UI) makes the bridge run this on the UI thread. The whole request object is
     * forwarded to the proxy as-is, and only its itemId is read here, for tracking.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void showSku(
        @BindingRequest JSONObject data,
        @BindingNode(Page.class) Page page,
        @BindingApiContext ApiContext apiContext,
        @BindingCallback final BridgeCallback callback) {
        // A new proxy instance is created on each call. Null means no implementation is
        // registered, so the page gets NOT_FOUND and no tracking event is sent.
        OrderConfirmProxy orderConfirmProxy = ExtensionPoint.as(OrderConfirmProxy.class).create();
        if (orderConfirmProxy == null) {
            callback.sendBridgeResponse(BridgeResponse.NOT_FOUND);
        } else {
            AppInfo2 appInfo = new AppInfo2(page.getApp());
            // The tracking event is committed before the proxy is called, so it is recorded even
            // when the picker later reports a failure.
            EBizTracker.commitApiTrack("TRVTbApiPage", "TRVshowSku", apiContext.getAppId(), data.getString("itemId"),
                    EBizTracker.formatTrackInfo(appInfo.getTrackInfo()), "/mapp.guide.pdp");
            Activity activity = apiContext.getActivity();
            OrderConfirmProxy.OrderConfirmCallback confirmCallback = new OrderConfirmProxy.OrderConfirmCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    callback.sendJSONResponse(data);
                }

                @Override
                public void onFailure(String error, String errorMessage, JSONObject extraData) {
                    // Failures go back through sendJSONResponse, not as a bridge error, so the
                    // page tells them apart by the error key. The proxy's extraData is reused and
                    // its message, errorMessage and error keys are overwritten, with message and
                    // errorMessage both holding the same text.
                    if (extraData == null) {
                        extraData = new JSONObject();
                    }
                    extraData.put("message", errorMessage);
                    extraData.put("errorMessage", errorMessage);
                    extraData.put("error", error);
                    callback.sendJSONResponse(extraData);
                }
            };
            orderConfirmProxy.showSku(activity, data, confirmCallback);
        }

    }

    /**
     * Closes the picker using the application context from the environment service, so it does not
     * depend on which activity is in front.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @Remote
    public void hideSku(
        @BindingNode(Page.class) Page page,
        @BindingCallback final BridgeCallback callback) {
        OrderConfirmProxy orderConfirmProxy = ExtensionPoint.as(OrderConfirmProxy.class).create();
        if (orderConfirmProxy == null) {
            callback.sendBridgeResponse(BridgeResponse.NOT_FOUND);
        } else {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            OrderConfirmProxy.OrderConfirmCallback confirmCallback = new OrderConfirmProxy.OrderConfirmCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    callback.sendJSONResponse(data);
                }

                @Override
                public void onFailure(String error, String errorMessage, JSONObject extraData) {
                    // Unlike showSku, any extraData from the proxy is dropped here, and a new
                    // object carries only the three error keys.
                    JSONObject object = new JSONObject();
                    object.put("message", errorMessage);
                    object.put("errorMessage", errorMessage);
                    object.put("error", error);
                    callback.sendJSONResponse(object);
                }
            };
            orderConfirmProxy.hideSku(context, confirmCallback);
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
