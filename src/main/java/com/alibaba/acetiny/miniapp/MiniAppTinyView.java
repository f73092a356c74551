/*
 * Embeds the AceTiny renderer in a mini-app page, forwards touches into it, and relays events both
 * ways over the bridge. createView builds the RenderTextureView and its AceTiny engine once
 * through initView, then starts rendering. Bridge messages pause or resume the view, start a
 * remote bundle on initAceTiny, or pass any other sendEvent payload to the engine and answer the
 * caller's callback. After the remote bundle starts, engine events and load-state callbacks are
 * posted to a looper and re-sent to the page as aceTinyEvent payloads wrapped in eventAction.
 */
package com.alibaba.acetiny.miniapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.acetiny.AceTiny;
import com.alibaba.acetiny.AceTinyEventInterface;
import com.alibaba.acetiny.AceTinyLogInterface;
import com.alibaba.acetiny.AceTinyViewInterface;
import com.alibaba.acetiny.RemoteConfig;
import com.alibaba.acetiny.RenderTextureView;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class MiniAppTinyView extends AceTinyEmbedHandler {

    //use to create ui
    private RenderTextureView renderView;
    private AceTiny aceTiny;

    /**
     * Shared by all instances and installed as AceTiny's static log hook in initView. It forwards
     * engine logs to RVLogger at debug level.
     */
    private static final AceTinyLogInterface LOG_CALLBACK = new AceTinyLogInterface() {
        @Override
        public void log(String tag, String message) {
            RVLogger.d(tag, message);
        }
    };

    /**
     * Static accessor that the anonymous listeners below use to reach this instance's engine.
     */
    public static AceTiny getAceTiny(MiniAppTinyView src) {
        return src.aceTiny;
    }

    public void initView(Context context) {
        AceWasmDeps.waitForSoLoaded();

        this.context = context;

        // The engine and the view are built together on the first call only. Later calls skip
        // straight to the onInited notice.
        if (renderView == null) {
            aceTiny = new AceTiny(app);
            aceTiny.InMiniApp = true;
            // This hook is static, so the most recent initView sets it for every AceTiny instance.
            AceTiny.LogCallBack = LOG_CALLBACK;
            renderView = new RenderTextureView(this.context, aceTiny);
            renderView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {//sendtouchevent
                    int action = event.getActionMasked();
                    switch (action){
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_POINTER_DOWN:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_POINTER_UP:
                            // Secondary-finger down and up are reported to the engine as plain
                            // down and up, carrying that pointer's id. For example, a second
                            // finger landing arrives as ACTION_POINTER_DOWN at action index 1 and
                            // is sent as ACTION_DOWN with the id of pointer 1.
                            if (action == MotionEvent.ACTION_POINTER_DOWN){
                                action = MotionEvent.ACTION_DOWN;
                            }
                            if (action == MotionEvent.ACTION_POINTER_UP){
                                action = MotionEvent.ACTION_UP;
                            }

                            int index = event.getActionIndex();
                            int pointerId = event.getPointerId(index);
                            // Only the pointer that changed is sent, with its coordinates
                            // truncated to whole pixels.
                            getAceTiny(MiniAppTinyView.this).touchevent(pointerId, action, (int)event.getX(index), (int)event.getY(index));
                            return true;
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_CANCEL:
                            // Move and cancel events carry every active pointer, so each pointer
                            // is sent separately with the action code unchanged.
                            for (int i = 0; i < event.getPointerCount(); i ++){
                                pointerId = event.getPointerId(i);
                                getAceTiny(MiniAppTinyView.this).touchevent(pointerId, action, (int)event.getX(i), (int)event.getY(i));
                            }
                            return true;
                        default:
                            RVLogger.d("AceTiny", "java UnKnow Touch Event " + action);
                    }
                    // Unknown actions are still consumed, so no touch reaching this listener is
                    // passed on.
                    return true;
                }
            });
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
        if (renderView == null) {
            if (props.containsKey("id")) {
                this.elementId = props.get("id");
            }
            this.initView(this.app.getAppContext().getContext());
            //set size
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            renderView.setLayoutParams(lp);
            // Rendering starts as soon as the view is first created, without waiting for a resume
            // message.
            resume();
        }
        return renderView;
    }

    @Override
    public void resume(){
        if (renderView != null){
            renderView.resume();
        }
    }

    @Override
    public void pause(){
        if (renderView != null){
            renderView.pause();
        }
    }

    @Override
    public void release() {
        if (renderView != null){
            renderView.destroy();
        }
        super.release();
    }

    @Override
    public void onMessage(String messageName, JSONObject params, BridgeCallback callback) {
        RVLogger.d(tag, messageName);
        switch (messageName) {
            case "resume":
                resume();
                break;
            case "pause":
                pause();
                break;
            case "sendEvent":
                String eventName = params.getString("funcName");
                // initAceTiny starts a remote bundle and sends no reply through callback. Every
                // other funcName goes to the engine and is answered once the engine responds.
                if (eventName.contentEquals("initAceTiny")) {
                    loadRemoteApp(params);
                }else{
                    renderView.sendEvent(params, new AceTinyEventInterface() {
                        @Override
                        public void onResponse(int response) {
                            if (callback != null) {
                                JSONObject result = new JSONObject();
                                // A response of 0 reports success true. Any other code, for
                                // example -1, reports false.
                                if (response == 0) {
                                    result.put("success", true);
                                }else{
                                    result.put("success", false);
                                }
                                callback.sendJSONResponse(result);
                            }
                        }
                    });
                }
                break;
            default:
                Log.e(tag, "unknow message " + messageName);
                break;
        }
    }

    public void loadRemoteApp(JSONObject params) {
        // The settings come from the nested params object. If it is missing, the call returns
        // without starting anything.
        JSONObject p = params.getJSONObject("params");
        if (p == null) {
            return;
        }

        RemoteConfig config = new RemoteConfig();
        // appId comes from the hosting app and the rest from the message keys named below. With
        // fastjson's getString, a missing key leaves its field null.
        config.appId = app.getAppId();
        config.bundlePath = p.getString("BundlePath");
        config.assemblyName = p.getString("AssemblyName");
        config.remotePath = p.getString("RemotePath");
        config.localDownloadSubDir = p.getString("LocalDownloadSubDir");
        config.userId = p.getString("UserID");
        
        // Bound to the calling thread's looper, so failure, scene-load and engine events are
        // delivered back on that thread.
        Handler handler=new Handler(Looper.myLooper());
        renderView.startRemoteMiniApp(context, config, new AceTinyViewInterface() {
            @Override
            public void onSuccess() {
                // The engine's event handler is installed only once the bundle reports success.
                getAceTiny(MiniAppTinyView.this).setEventHandler(new AceTinyEventInterface() {
                    @Override
                    public void onResponse(String data) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject parsed = JSON.parseObject(data);
                                // funcName is read from the parsed text, but params receives the
                                // original string. The local data declared two lines later shadows
                                // it only from that line on.
                                String funcName = parsed.getString("funcName");
                                JSONObject event = new JSONObject();
                                event.put("funcName", funcName);
                                event.put("params", data);
                                JSONObject data = new JSONObject();
                                data.put("eventAction", event);
                                if (MiniAppTinyView.this.view != null){
                                    MiniAppTinyView.this.view.sendAceTinyEvent("aceTinyEvent", data);
                                }
                            }
                        });
                    }
                });
                // Success is announced on the main looper rather than the captured handler. If
                // loadRemoteApp ran off the main thread, this callback can run on a different
                // thread from the other two.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject event = new JSONObject();
                        event.put("funcName", "onSuccess");
                        event.put("params", new JSONObject());
                        JSONObject data = new JSONObject();
                        data.put("eventAction", event);
                        view.sendAceTinyEvent("aceTinyEvent", data);
                    }
                });
            }

            @Override
            public void onFailed() {
                // Failure is reported as onFailed with empty params, and nothing is retried.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject event = new JSONObject();
                        event.put("funcName", "onFailed");
                        event.put("params", new JSONObject());
                        JSONObject data = new JSONObject();
                        data.put("eventAction", event);
                        view.sendAceTinyEvent("aceTinyEvent", data);
                    }
                });
            }

            @Override
            public void onSceneLoadFinished() {
                // Reported as onSceneLoadFinished with empty params, separately from onSuccess.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject event = new JSONObject();
                        event.put("funcName", "onSceneLoadFinished");
                        event.put("params", new JSONObject());
                        JSONObject data = new JSONObject();
                        data.put("eventAction", event);
                        view.sendAceTinyEvent("aceTinyEvent", data);
                    }
                });
            }
        });
    }
}
