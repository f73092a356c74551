/*
 * Embeds an AceTiny render surface in a WindVane web page as a native view of type "acetiny". The
 * web view sets it up through init and generateView, which build the engine and RenderView once
 * and pass touch input to the engine, and the lifecycle callbacks pause, resume and tear it down.
 * Page scripts drive the view through the shared EventCenter: type 3005 events whose ViewID
 * matches this view are routed by funcName to start the engine from a remote config, close the
 * host activity, go back, destroy, or pass the call on to the render view. Engine results and
 * status reach the page as "AceTiny.*" notifications posted on the main thread, and mDestroyed
 * stops most calls into the render view after teardown.
 */
package com.alibaba.acetiny.windvane;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.view.MotionEvent;
import android.view.View;

import app.support.EventCenter;
import app.support.EventHandler2;
import app.support.EventResult;
import app.support.WebViewParams;

import com.alibaba.acetiny.AceTiny;
import com.alibaba.acetiny.AceTinyEventInterface;
import com.alibaba.acetiny.AceTinyLogInterface;
import com.alibaba.acetiny.AceTinyViewInterface;
import com.alibaba.acetiny.RenderView;
import com.alibaba.acetiny.RemoteConfig;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uc.webview.export.extension.EmbedViewConfig;

@Keep
public class AceTinyView extends BaseEmbedView implements EventHandler2 {
    public Context mContext = null;
    public static String Type = "acetiny";
    public String TAG = "acetiny";
    /**
     * Filled from the "id" embed param in init and compared with the ViewID of each incoming
     * event; it stays empty when the embed params have no id.
     */
    public String mViewID = "";
    /**
     * Set once by clearUp and never reset; after that, resume, pause, start and forwarded events
     * do nothing.
     */
    public boolean mDestroyed = false;
    private RenderView   mRenderView;
    private AceTiny      mAceTiny;

    /**
     * One logger shared by all instances; initView installs it into the static AceTiny.LogCallBack
     * so engine log lines go to RVLogger at debug level.
     */
    private static final AceTinyLogInterface LOG_CALLBACK = new AceTinyLogInterface() {
        @Override
        public void log(String module, String message) {
            RVLogger.d(module, message);
        }
    };

    @Override
    public String getViewType() {
        return Type;
    }

    @Override
    public boolean init(String s, String s1, IWVWebView iwvWebView, EmbedViewConfig embedViewConfig) {
        boolean ret = super.init(s, s1, iwvWebView, embedViewConfig);
        if (embedViewConfig.mObjectParam.containsKey("id")) {
            mViewID = (String) embedViewConfig.mObjectParam.get("id");
        }
        // Registering on the process-wide EventCenter is what lets page calls reach onEvent;
        // clearUp removes the registration.
        EventCenter.getInstance().registerListener((EventHandler2) this);
        return ret;
    }

    public void initView(Context context) {
        mContext = context;
        // The engine and render view are built only on the first call, with the engine ID set
        // before the AceTiny instance is constructed, while the onInited notification below is
        // posted on every call.
        if (mRenderView == null) {
            AceTiny.setEngineID(0);
            mAceTiny = new AceTiny(context);
            AceTiny.LogCallBack = LOG_CALLBACK;
            mRenderView = new RenderView(mContext, mAceTiny);

            mRenderView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Example: a second finger landing gives ACTION_POINTER_DOWN with action index
                    // 1, so the engine gets one call with that pointer's id, ACTION_DOWN and its
                    // coordinates truncated to int.
                    int func = event.getActionMasked();
                    switch (func) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_POINTER_DOWN:
                        case MotionEvent.ACTION_POINTER_UP: {
                            // secondary pointers are reported to the engine as plain down/up
                            if(func == MotionEvent.ACTION_POINTER_DOWN){
                                func = MotionEvent.ACTION_DOWN;
                            }
                            if (func == MotionEvent.ACTION_POINTER_UP){
                                func = MotionEvent.ACTION_UP;
                            }
                            // Down and up change only the pointer at the action index, so exactly
                            // one touchevent call is made.
                            int actionIndex = event.getActionIndex();
                            int id = event.getPointerId(actionIndex);
                            int x = (int)event.getX(actionIndex);
                            int y = (int)event.getY(actionIndex);
                            mAceTiny.touchevent(id, func, x, y);
                        }
                        break;
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_CANCEL:{
                            // Move and cancel events carry positions for every active pointer, so
                            // each pointer is sent separately with the same action code.
                            int count = event.getPointerCount();
                            for (int i = 0; i < count; i++) {
                                int id = event.getPointerId(i);
                                int x = (int) event.getX(i);
                                int y = (int) event.getY(i);
                                mAceTiny.touchevent(id, func, x, y);
                            }
                        }
                            break;
                        default:{
                            RVLogger.d("AceTiny", "java UnKnow Touch Event " + event.getActionMasked());
                        }
                    }
                    // Returning true consumes the event, so the view keeps receiving the rest of
                    // the gesture.
                    return true;
                }
            });
        }
        WVStandardEventCenter.postNotificationToJS(this.webView, "AceTiny.onInited", null);
    }

    @Override
    public View generateView(Context paramContext) {
        if (mRenderView == null) {
            initView(paramContext);
        }
        // Fully transparent ARGB, so the page behind shows through wherever the engine draws
        // nothing.
        mRenderView.setBackgroundColor(Color.parseColor("#00000000"));
        return mRenderView;
    }

    /**
     * Assumes generateView has already created mRenderView; the destroyed check only covers the
     * case after teardown.
     */
    public void resume() {
        if (mDestroyed) {
            return;
        }
        mRenderView.resume();
    }

    public void pause() {
        if (mDestroyed) {
            return;
        }
        mRenderView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    /**
     * Attaching and detaching mirror resume and pause, so rendering runs only while the view is on
     * the web view.
     */
    @Override
    public void onAttachedToWebView() {
        super.onAttachedToWebView();
        resume();
    }

    @Override
    public void onDetachedFromWebView() {
        super.onDetachedFromWebView();
        pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearUp();
    }

    /**
     * Reached both from onDestroy and from the forceDestroy event; the flag makes the second call
     * return early, and unregistering first stops further events from arriving at a destroyed
     * view.
     */
    private void clearUp() {
        if (mDestroyed) {
            return;
        }
        EventCenter.getInstance().unregisterListener(this);
        mRenderView.destroy();
        mDestroyed = true;
    }

    @Override
    public void onParamChanged(String[] paramArrayOfString1, String[] paramArrayOfString2) {
        try {
            // Any exception from the base handling is dropped here, so the caller never sees a
            // failure.
            super.onParamChanged(paramArrayOfString1, paramArrayOfString2);
        } catch (Exception localException) {
        }
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        super.onVisibilityChanged(visibility);
    }

    /**
     * Expects the JSON sent from the page with a "params" object; it returns silently when that
     * object is missing or the view is destroyed.
     */
    public void start(JSONObject jsonObject) {
        JSONObject params = jsonObject.getJSONObject("params");
        if (params == null) {
            return;
        }
        if (mDestroyed) {
            return;
        }
        RemoteConfig remoteConfig = new RemoteConfig();
        remoteConfig.appId = params.getString("AppId");
        remoteConfig.remotePath = params.getString("RemotePath");
        remoteConfig.appKey = params.getString("AppKey");
        remoteConfig.localDownloadSubDir = params.getString("LocalDownloadSubDir");
        remoteConfig.assemblyName = params.getString("AssemblyName");
        // The wasm flag is applied only when the key is present; otherwise the render view keeps
        // its current setting.
        if (params.containsKey("ForceDownloadWasm")) {
            boolean forceDownloadWasm = params.getBoolean("ForceDownloadWasm");
            mRenderView.setForceDownloadWasm(forceDownloadWasm);
        }
        // The engine callbacks below may run off the main thread, so each one posts to the main
        // looper before notifying the page.
        mRenderView.startRemote(mContext, remoteConfig, new AceTinyViewInterface() {
            @Override
            public void onSuccess() {
                // The response handler is installed before onSuccess is announced; each response
                // must be JSON with a funcName, for example {"funcName":"onScore"} becomes the
                // page event "AceTiny.onScore" carrying the raw response string.
                mAceTiny.setEventHandler(new AceTinyEventInterface() {
                    @Override
                    public void onResponse(final String response) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonObject = JSON.parseObject(response);
                                String funcName = jsonObject.getString("funcName");
                                WVStandardEventCenter.postNotificationToJS(webView, "AceTiny." + funcName, response);
                            }
                        });
                    }
                });
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WVStandardEventCenter.postNotificationToJS(webView, "AceTiny.onSuccess", null);
                    }
                });
            }

            @Override
            public void onFailed() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WVStandardEventCenter.postNotificationToJS(webView, "AceTiny.onFailed", null);
                    }
                });
            }

            @Override
            public void onSceneLoadFinished() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WVStandardEventCenter.postNotificationToJS(webView, "AceTiny.onSceneLoadFinished", null);
                    }
                });
            }
        });
    }

    private Activity getActivity() {
        // Walks down the ContextWrapper chain until it finds an Activity; it returns null if the
        // chain ends at a non-wrapper or mContext is null.
        Context context = this.mContext;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void finishAct() {
        Activity hostAct = getActivity();
        if (hostAct != null) {
            hostAct.finish();
        }
    }

    @Override
    public EventResult onEvent(int type, WebViewParams webViewParams, Object... objects) {
        switch (type) {
            case 3005: {
                do {
                    // objects[0] must be a JSON string with a "param" object holding ViewID and
                    // AceTinyParams, itself a JSON string.
                    if (!(objects[0] instanceof String)) {
                        return new EventResult(false);
                    }
                    JSONObject paramsObject = JSON.parseObject((String) objects[0]);
                    JSONObject innerParams = paramsObject.getJSONObject("param");
                    String viewID = innerParams.getString("ViewID");
                    // This filter lets several embedded views share one EventCenter, with each one
                    // acting only on calls addressed to its own id.
                    if (!mViewID.equals(viewID)) {
                        return new EventResult(false);
                    }
                    String aceTinyParams = innerParams.getString("AceTinyParams");
                    if (aceTinyParams == null) {
                        return new EventResult(false);
                    }
                    JSONObject jsonObject = JSON.parseObject(aceTinyParams);
                    String funcName = jsonObject.getString("funcName");
                    // The control names are checked before the destroyed flag, so pop and
                    // popHistory still work after teardown, and forceDestroy relies on clearUp
                    // doing nothing when it runs a second time.
                    if (funcName.contentEquals("initAceTiny")) {
                        start(jsonObject);
                        break;
                    }
                    if (funcName.contentEquals("pop")) {
                        finishAct();
                        break;
                    }
                    if (funcName.contentEquals("popHistory")) {
                        if (this.webView != null) {
                            // back() returns false when there is no page history left, and then
                            // the whole host activity is closed instead.
                            boolean ret = this.webView.back();
                            if (!ret) {
                                finishAct();
                            }
                        }
                        break;
                    }
                    if (funcName.contentEquals("forceDestroy")) {
                        clearUp();
                        AceTiny.log(TAG, "on forceDestroy");
                        break;
                    }
                    if (mDestroyed) {
                        break;
                    }
                    // Any other funcName is passed whole to the render view; the response callback
                    // ignores its data.
                    mRenderView.sendEvent(jsonObject, new AceTinyEventInterface() {
                        @Override
                        public void onResponse(int data) {

                        }
                    });
                } while (false);
                // True means the event was recognised, even when start returned early or the view
                // was already destroyed.
                return new EventResult(true);
            }
            default:
                return new EventResult(false);
        }
    }
}
