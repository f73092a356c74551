// Stand-in for the mini-app engine (Ariver, a host this build has not): the base of a native view a mini-app page
// embeds by its type. Events it sends go to the page through the engine; with no engine the callback hears nothing.
package com.alibaba.ariver.integration.embedview;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class BaseEmbedView implements IEmbedView {

    protected App mOuterApp;
    /** The page the view is embedded in. */
    protected com.alibaba.ariver.app.api.Page mOuterPage;
    private String viewId;

    public void onCreate(Map<String, String> params) {
    }

    public abstract View getView(int width, int height, String id, String type, Map<String, String> params);

    public String getViewId() {
        return viewId;
    }

    public void onReceivedMessage(String eventName, JSONObject params, BridgeCallback callback) {
    }

    public void onReceivedRender(JSONObject params, BridgeCallback callback) {
    }

    public void sendEvent(String eventName, JSONObject params, IEmbedCallback callback) {
    }

    public void onWebViewResume() {
    }

    public void onWebViewPause() {
    }

    public void onAttachedToWebView() {
    }

    public void onDetachedToWebView() {
    }

    public void onDestroy() {
    }

    public void onParamChanged(String[] names, String[] values) {
    }

    public Bitmap getSnapshot() {
        return null;
    }

    public void onEmbedViewVisibilityChanged(int visibility) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
