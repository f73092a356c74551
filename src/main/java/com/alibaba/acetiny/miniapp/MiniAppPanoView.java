/*
 * Embeds a panorama view in a mini-app page and drives it from bridge messages. createView builds
 * the AceTinyPanoView once through initView, which also announces onInited to the page, and later
 * calls hand back the same instance. A sendEvent message whose funcName is initPano is merged into
 * one PanoramaConfig kept for the object's lifetime, and the view is reset with it. resume and
 * pause toggle the view's paused flag, and release destroys the view and drops the reference.
 */
package com.alibaba.acetiny.miniapp;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.acetiny.ihome.AceTinyPanoView;
import com.alibaba.acetiny.ihome.PanoramaConfig;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class MiniAppPanoView extends AceTinyEmbedHandler{
    
    /**
     * One config object is reused for every initPano message, so attributes left out of a later
     * message keep the values an earlier one set.
     */
    private PanoramaConfig panoConfig = new PanoramaConfig();
    private AceTinyPanoView panoView;


    /**
     * Each call posts onInited, even when the view already exists. The payload is eventAction
     * holding funcName and an empty params object, sent under the name aceTinyEvent.
     */
    public void initView(Context context) {
        AceWasmDeps.waitForSoLoaded();

        this.context = context;

        if (panoView == null) {
            panoView = new AceTinyPanoView(this.context);
        }

        JSONObject event = new JSONObject();
        event.put("funcName", "onInited");
        event.put("params", new JSONObject());
        JSONObject data = new JSONObject();
        data.put("eventAction", event);
        view.sendAceTinyEvent("aceTinyEvent", data);
    }

    @Override
    public View createView(int width, int height, String path, String id, Map<String, String> props) {
        // Only the first call builds the view, so width and height passed to later calls are
        // ignored and the existing view is returned unchanged.
        if (panoView == null) {
            if (props.containsKey("id")) {
                this.elementId = props.get("id");
            }
            this.initView(this.app.getAppContext().getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            panoView.setLayoutParams(lp);
        }

        return panoView;
    }

    @Override
    public void resume(){
        if (panoView != null){
            panoView.setPaused(false);
        }
    }

    @Override
    public void pause(){
        if (panoView != null){
            panoView.setPaused(true);
        }
    }

    @Override
    public void release() {
        if (panoView != null){
            panoView.onDestroy();
            // Cleared so that a later createView builds a fresh view instead of returning a
            // destroyed one.
            panoView = null;
        }
        super.release();
    }

    @Override
    public void onMessage(String messageName, JSONObject params, BridgeCallback callback) {
        RVLogger.d(tag,messageName);
        switch (messageName) {
            case "sendEvent":
                String eventName = params.getString("funcName");
                // Any other funcName is accepted and dropped without a reply, and callback is not
                // used in this method.
                if (eventName.contentEquals("initPano")) {
                    applyAttributes(params);
                }
                break;
            default:
                Log.e(tag, "unknow message " + messageName);
                break;
        }
    }

    public void applyAttributes(JSONObject params) {
        JSONObject attributes = params.getJSONObject("attributes");
        // Without an attributes object nothing changes, including the reset, so the view keeps its
        // current config.
        if (attributes == null) {
            return;
        }

        // Each key that is present is copied into the config field it is mapped to here. Absent
        // keys leave that field at its previous value.
        if (attributes.containsKey("panoResolusion")) {
            this.panoConfig.duration = attributes.getInteger("panoResolusion");;
        }
        if (attributes.containsKey("lineSize")) {
            this.panoConfig.iconRadius = attributes.getFloat("lineSize");
        }
        if (attributes.containsKey("backHeight")) {
            this.panoConfig.labelHeight = attributes.getFloat("backHeight");
        }
        if (attributes.containsKey("tagSize")) {
            this.panoConfig.gap = attributes.getFloat("tagSize");
        }
        if (attributes.containsKey("nameOriginY")) {
            this.panoConfig.nameOffsetY = attributes.getFloat("nameOriginY");
        }
        if (attributes.containsKey("priceOriginY")) {
            this.panoConfig.priceOffsetY = attributes.getFloat("priceOriginY");
        }
        if (attributes.containsKey("remainWidth")) {
            this.panoConfig.offsetX = attributes.getFloat("remainWidth");
        }
        if (attributes.containsKey("fontHeight")) {
            this.panoConfig.textHeight = attributes.getFloat("fontHeight");
        }
        if (attributes.containsKey("priceFontSize")) {
            this.panoConfig.priceFontSize = attributes.getInteger("priceFontSize");;
        }
        if (attributes.containsKey("fontSize")) {
            this.panoConfig.nameFontSize = attributes.getInteger("fontSize");
        }
        if (attributes.containsKey("tagLeft")) {
            this.panoConfig.iconPadding = attributes.getFloat("tagLeft");
        }
        if (attributes.containsKey("rotateSpeed")) {
            this.panoConfig.rotationSpeed = attributes.getFloat("rotateSpeed");
        }
        if (attributes.containsKey("imageHome")) {
            this.panoConfig.label = attributes.getString("imageHome");
        }
        // The whole incoming message, not just its attributes, is stored on the config.
        this.panoConfig.json = params;

        // Needs the view built by createView first. The reset applies the merged config using the
        // context saved in initView.
        panoView.reset(this.context, this.panoConfig);
    }
}
