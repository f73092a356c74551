/*
 * Embedded view hosted by a mini-app page. getView builds a container group, and the first render
 * picks a content handler and puts that handler's view inside the group. Later messages and
 * lifecycle calls are forwarded to the handler, and events the handler raises go back to the page
 * through sendAceTinyEvent. The expected order is getView, then onReceivedRender, then messages,
 * because the handler exists only after the first render. When $ipChange is set, each method sends
 * its call to ipc$dispatch instead of running its body.
 */
package com.alibaba.acetiny.miniapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

@Keep
public class AceTinyView extends BaseEmbedView implements AceTinyEventSender{
    public transient static volatile IpChange $ipChange;
    /**
     * Type string returned by getType and matched by AceTinyExtension when it destroys these views
     * on page exit.
     */
    public static String Type = "acetiny-view";
    /**
     * These three hold the latest arguments of getView and are passed to the handler's createView
     * on the first render.
     */
    public String viewId;
    public String viewtype;
    public Map<String, String> viewparams;
    /**
     * Created on the first onReceivedRender and kept for the life of this view; it is null before
     * then.
     */
    public AceTinyEmbedHandler _internalEmbadView = null;
    /**
     * Container created by the first getView call and returned by every later one.
     */
    public AceTinyViewGroup _internalViewGroup = null;
    public String TAG = "acetiny";
    @Override
    public String getType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getType.()Ljava/lang/String;", new Object[]{this});
        }
        return Type;
    }

    @Override
    public void onCreate(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Ljava/util/Map;)V", new Object[]{this,params});
            return;
        }
        super.onCreate(params);
        Log.e(TAG, "onCreate");
    }

    @Override
    public View getView(int width, int height, String id, String type, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getView.(IILjava/lang/String;Ljava/lang/String;Ljava/util/Map;)Landroid/view/View;", new Object[]{this,new Integer(width),new Integer(height),id,type,params});
        }
        // The arguments are stored on every call, but the group is created and sized only once, so
        // a later call with a new width or height does not resize it.
        viewId = id;
        viewtype = type;
        viewparams = params;
        if(_internalViewGroup == null){
            // The group is built from the outer app's context, so mOuterApp must already be set
            // when getView runs.
            _internalViewGroup = new AceTinyViewGroup(mOuterApp.getAppContext().getContext());
            _internalViewGroup.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
        return _internalViewGroup;
    }

    @Override
    public void onReceivedMessage(String eventName, JSONObject params, BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReceivedMessage.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this,eventName,params,callback});
            return;
        }
        // Messages that arrive before the first render find no handler and are dropped without the
        // callback being called.
        if(_internalEmbadView != null){
            _internalEmbadView.onMessage(eventName, params, callback);
        }
    }
    @Override
    public void onReceivedRender(JSONObject params, BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReceivedRender.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this,params,callback});
            return;
        }
        // Only the first render builds content; later renders skip straight to the success
        // response.
        if(_internalEmbadView == null){
            // Handler choice: {"rhi":"pano"} gives MiniAppPanoView. A missing key, any other
            // value, or a different case such as "Pano" falls through to MiniAppTinyView, because
            // contentEquals compares exactly.
            if(params.containsKey("rhi") && params.getString("rhi").contentEquals("pano")){
                _internalEmbadView = new MiniAppPanoView();
            }
            if(_internalEmbadView == null){
                _internalEmbadView = new MiniAppTinyView();
            }

            // The handler's view, app and context are filled in before createView so that
            // createView can use them. This step assumes getView has already created the group.
            _internalEmbadView.view = this;
            _internalEmbadView.app = this.mOuterApp;
            _internalEmbadView.context = this.mOuterApp.getAppContext().getContext();
            // The group's current width and height are passed, and these are 0 if the group has
            // not been laid out yet.
            _internalViewGroup.addView(_internalEmbadView.createView(_internalViewGroup.getWidth(), _internalViewGroup.getHeight(),viewId, viewtype,viewparams));
            _internalViewGroup.requestLayout();
        }
        // Success is reported on every render, including renders that change nothing.
        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
    }

    /**
     * Resume and pause reach the handler only once it exists. Webview resume and attach both lead
     * here, and webview pause and detach both lead to pause.
     */
    public void resume(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resume.()V", new Object[]{this});
            return;
        }
        if(_internalEmbadView != null){
            _internalEmbadView.resume();
        }
    }

    public void pause(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pause.()V", new Object[]{this});
            return;
        }
        if(_internalEmbadView != null){
            _internalEmbadView.pause();
        }
    }

    @Override
    public void onWebViewResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onWebViewResume.()V", new Object[]{this});
            return;
        }
        resume();
    }
    @Override
    public void onWebViewPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onWebViewPause.()V", new Object[]{this});
            return;
        }
        pause();
    }
    @Override
    public void onAttachedToWebView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachedToWebView.()V", new Object[]{this});
            return;
        }
        resume();
    }
    @Override
    public void onDetachedToWebView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetachedToWebView.()V", new Object[]{this});
            return;
        }
        pause();
    }
    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // The base view is torn down first, then the handler releases its app, view and context;
        // the handler field itself stays set.
        super.onDestroy();
        if(_internalEmbadView != null){
            _internalEmbadView.release();
        }
    }

    @Override
    public void onParamChanged(String[] strings, String[] strings1) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onParamChanged.([Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this,strings,strings1});
            return;
        }
        // Any exception from the base class is logged and swallowed, so a failing parameter change
        // does not reach the caller.
        try{
            super.onParamChanged(strings, strings1);
        }catch (Exception e){
            Log.e(TAG, "onParamChanged exception:", e);
        }
    }

    @Override
    public void sendAceTinyEvent(String evt, JSONObject params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendAceTinyEvent.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this,evt,params});
            return;
        }
        // Each event is sent with a new AceTinyEmbedCallback instance.
        sendEvent(evt,params,new AceTinyEmbedCallback());
    }

    /**
     * Container returned as the embedded view; it places each child over its full area.
     */
    public static class AceTinyViewGroup extends ViewGroup{
        public transient static volatile IpChange $ipChange;
        public AceTinyViewGroup(Context context) {
            super(context);
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this,new Boolean(changed),new Integer(l),new Integer(t),new Integer(r),new Integer(b)});
                return;
            }
            int count = this.getChildCount();
            for(int i = 0; i < count; i++){
                View child = this.getChildAt(i);
                // Each child is measured with the group's width and height passed directly as
                // measure specs, then laid out from the top-left corner to fill the group. With
                // l=0, t=0, r=1080 and b=600, every child gets the rectangle from 0,0 to 1080,600,
                // so several children overlap.
                child.measure(r - l, b -t);
                child.layout(0, 0, r-l, b-t);
            }
        }
    }
    @Override
    public Bitmap getSnapshot() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Bitmap) ipChange.ipc$dispatch("getSnapshot.()Landroid/graphics/Bitmap;", new Object[]{this});
        }
        // No snapshot is produced; callers get null unless the call is dispatched.
        return null;
    }

    @Override
    public void onEmbedViewVisibilityChanged(int i) {
        // Visibility changes and permission results are ignored apart from the $ipChange dispatch.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEmbedViewVisibilityChanged.(I)V", new Object[]{this,new Integer(i)});
        }
    }

    @Override
    public void onRequestPermissionResult(int i, String[] strings, int[] ints) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRequestPermissionResult.(I[Ljava/lang/String;[I)V", new Object[]{this,new Integer(i),strings,ints});
        }
    }
}
