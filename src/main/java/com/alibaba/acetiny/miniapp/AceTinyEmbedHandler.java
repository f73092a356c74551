/*
 * Base handler for the content an AceTinyView embeds. The view fills in view, app and context,
 * calls createView once, and then forwards messages, resume, pause and release to it. In this base
 * class, createView returns null and only release changes any state. When $ipChange is set, each
 * method hands its call to ipc$dispatch instead.
 */
package com.alibaba.acetiny.miniapp;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class AceTinyEmbedHandler {
    public transient static volatile IpChange $ipChange;
    /**
     * AceTinyView sets this to itself so the handler can send events back to the page.
     */
    public AceTinyEventSender view = null;
    public String tag = "acetiny";
    public String text = "";
    public App app = null;
    public String elementId = "";
    public Context context = null;
    /**
     * The width and height passed here are the container group's size at the time of the first
     * render.
     */
    public View createView(int width, int height, String id, String type, Map<String, String> params){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("a.(IILjava/lang/String;Ljava/lang/String;Ljava/util/Map;)Landroid/view/View;", new Object[]{this,new Integer(width),new Integer(height),id,type,params});
        }
        return null;
    }

    public void onMessage(String eventName, JSONObject params, BridgeCallback callback){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this,eventName,params,callback});
        }
    }

    public void resume(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
    }
    public void pause(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
    }

    public void release(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }
        // Only the references that AceTinyView fills in are cleared; tag, text and elementId keep
        // their values.
        app = null;
        view = null;
        context = null;
    }
}
