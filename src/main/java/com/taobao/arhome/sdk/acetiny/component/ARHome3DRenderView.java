/*
 * Shows a 3D model inside a frame layout, with a static cover image and an animated placeholder on
 * screen while the engine starts, fetches its runtime and loads the model. bindData starts engine
 * pre-initialisation and a timeout tick. Engine callbacks become messages on RenderHandler, so
 * progress, success, failure and touch enabling are handled on the looper of the thread that built
 * the view. An optional LifeCycleListener receives engine and model events along the way. pause,
 * resume, setYaw and setPitch do nothing until pre-init has succeeded and created the engine view.
 */
package com.taobao.arhome.sdk.acetiny.component;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.acetiny.AceTiny;
import com.alibaba.acetiny.AceTinyEventInterface;
import com.alibaba.acetiny.AceTinyViewInterface;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.arhome.sdk.EngineInitializer;
import com.taobao.arhome.sdk.acetiny.model.ARHome3DConfig;
import com.taobao.arhome.sdk.acetiny.model.ARHome3DModel;
import com.taobao.phenix.animate.b;
import com.taobao.phenix.animate.c;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageSuccessEvent;
import app.support.LifeCycleListener;

public class ARHome3DRenderView extends FrameLayout {
    public static final int ENGINE_ID = 0;
    public static final String TAG = "ARHome3DRenderView";
    /**
     * The engine and its view are given the application context, so they keep the application
     * rather than the hosting activity.
     */
    private Context applicationContext;
    private RenderTextureView aceTinyView;
    private TUrlImageView coverImageView;
    private TUrlImageView apngImageView;
    private AceTiny aceTiny;
    private LifeCycleListener lifeCycle;
    /**
     * Built together with the view, so its messages run on the looper of the constructing thread.
     * destroy sets it to null, and after that every send helper drops its message.
     */
    private RenderHandler handler = new RenderHandler();
    /**
     * Set when the first frame after a model load is seen. It keeps loadSuccess from running
     * twice, and bindData resets it.
     */
    private boolean isLoadSuccess;
    /**
     * Set when the placeholder animation's loop completes, and read when the engine view is
     * created to choose its starting visibility.
     */
    private boolean isApngLoopDone;

    public ARHome3DRenderView(@NonNull Context context) {
        this(context, null);
    }

    public ARHome3DRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARHome3DRenderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Every construction attempts engine setup, but the static flag in EngineInitializer stops
        // later views from repeating it. The result is ignored here.
        EngineInitializer.initialize(getContext());
        this.applicationContext = getContext().getApplicationContext();
        coverImageView = new TUrlImageView(getContext());
        // Fade-in is turned off on both images, which sit over the engine view and are shown or
        // hidden directly as loading moves on.
        coverImageView.setFadeIn(false);
        apngImageView = new TUrlImageView(getContext());
        apngImageView.setFadeIn(false);
    }

    public void setLifeCycleListener(LifeCycleListener lifeCycle){
        this.lifeCycle = lifeCycle;
    }

    class RenderHandler extends Handler{

        public static final int MSG_SUCCESS = 1;
        public static final int MSG_COUNT_TIME = 2;
        public static final int MSG_MODEL_LOADING_PROGRESS = 3;
        public static final int MSG_MODEL_CAN_INTERACTION = 4;
        public static final int MSG_NEED_RENDER_UPDATE_CALLBACK = 5;

        /**
         * Timeout window of 25,000 ms. It is compared against elapsedTime, which grows by 100 on
         * each tick.
         */
        public static final long TIME_OUT_THRESHOLD = 25 * 1000L;

        private long elapsedTime = 0L;

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what){
                case MSG_SUCCESS:
                    ARHome3DModel model = (ARHome3DModel) msg.obj;
                    loadSuccess(model);
                    break;
                case MSG_COUNT_TIME:
                    // Worked example: bindData posts the first tick at 100 ms with elapsedTime 0.
                    // Each tick reschedules itself 100 ms later and adds 100, so the tick at about
                    // 25,200 ms sees 25,100 > 25,000 and reports a timeout, and no further tick is
                    // scheduled. loadSuccess removes pending ticks, so a load that finishes in
                    // time never times out.
                    if (elapsedTime > TIME_OUT_THRESHOLD){
                        loadFailed("Time out.");
                    }else {
                        sendEmptyMessageDelayed(MSG_COUNT_TIME, 100);
                        elapsedTime += 100;
                    }
                    break;
                case MSG_MODEL_LOADING_PROGRESS:
                    // Progress values come through the message bundle: 80 when the engine is ready
                    // and 90 when the stream has loaded. The final 100 is reported by loadSuccess.
                    if (lifeCycle != null){
                        lifeCycle.modelLoadingProgress(data.getString("modelId"), data.getInt("progress"));
                    }
                    break;
                case MSG_MODEL_CAN_INTERACTION:
                    setModelCanInteraction();
                    break;
                case MSG_NEED_RENDER_UPDATE_CALLBACK:
                    // Arms a one-shot callback for the next texture frame, so success is reported
                    // only after the surface produces a frame following the load. That callback
                    // posts MSG_SUCCESS 100 ms later.
                    aceTinyView.setNeedUpdateCallback(true);
                    ARHome3DModel model2 = (ARHome3DModel) msg.obj;
                    aceTinyView.setListener(new RenderTextureView.TextureUpdateListener() {
                        @Override
                        public void onTextureUpdated(SurfaceTexture surface) {
                            sendSuccessMsg(model2);
                        }
                    });
            }
        }
    }

    /**
     * Starts a load. It resets both flags, points the cover and placeholder at the model's URLs,
     * asks the engine to pre-initialise and restarts the timeout tick. The engine view is built
     * and the model requested only inside the pre-init callback, and only when it reports success.
     * On failure only engineStartFailed is sent, and the still-running tick later reports the load
     * as failed.
     */
    public void bindData(ARHome3DConfig config, ARHome3DModel model){
        isLoadSuccess = false;
        isApngLoopDone = false;
        coverImageView.setImageUrl(model.getImageUrl());
        apngImageView.setImageUrl(model.getApngUrl());
        apngImageView.succListener(new ImageEventListener() {
            @Override
            public boolean onHappen(ImageEvent event) {
                return handleSuccess((ImageSuccessEvent) event);
            }

            public boolean handleSuccess(ImageSuccessEvent event){
                // Once the placeholder image has arrived, the cover above it is hidden so the
                // placeholder shows through.
                coverImageView.setVisibility(INVISIBLE);
                if (event.getDrawable() instanceof b){
                    b apngDrawable = (b) event.getDrawable();
                    apngDrawable.a(1);
                    apngDrawable.a(new c() {
                        @Override
                        public boolean onLoopCompleted(int index, int loopNumber) {
                            // The engine view becomes visible once this loop completes, and
                            // only when the image arrived as that drawable type.
                            if (index == 1 && loopNumber == 1){
                                isApngLoopDone = true;
                                if (aceTinyView != null){
                                    aceTinyView.setVisibility(VISIBLE);
                                }
                            }
                            return true;
                        }
                    });
                    apngDrawable.b();
                }
                return false;
            }
        });
        final long startTime = System.currentTimeMillis();
        AceTiny.preInit(new com.alibaba.acetiny.StateListener() {
            @Override
            public void onStateChanged(@NonNull boolean state) {
                String msg = "init ret=" + state + ", cost=" + (System.currentTimeMillis() - startTime);
                if (state) {
                    if (lifeCycle != null){
                        lifeCycle.engineStartSuccess();
                    }
                    AceTiny.setEngineID(ENGINE_ID);
                    aceTiny = new AceTiny(applicationContext);
                    aceTinyView = new RenderTextureView(applicationContext, aceTiny);
                    // It starts hidden unless the placeholder animation's loop already finished;
                    // otherwise the loop callback reveals it.
                    aceTinyView.setVisibility(isApngLoopDone ? VISIBLE : INVISIBLE);
                    // The order of addView sets the stacking, because later FrameLayout children
                    // draw over earlier ones: the engine view sits at the bottom, the placeholder
                    // above it and the cover on top.
                    addView(aceTinyView);
                    addView(apngImageView);
                    addView(coverImageView);
                    runAceTiny(config, model);
                    aceTinyView.resume();
                } else {
                    if (lifeCycle != null){
                        lifeCycle.engineStartFailed();
                    }
                }
            }
        });
        // Clearing every message drops ticks and load events left over from an earlier bind. Then
        // elapsedTime is reset and the first tick is posted 100 ms out.
        handler.removeCallbacksAndMessages(null);
        handler.elapsedTime = 0L;
        handler.sendEmptyMessageDelayed(RenderHandler.MSG_COUNT_TIME, 100);
    }

    /**
     * Copies the config into a RemoteConfig and starts the engine app on the view. On success it
     * registers an event handler that drives model loading. Exceptions thrown while starting are
     * printed and swallowed, which leaves the timeout tick to report the failure.
     */
    private void runAceTiny(final ARHome3DConfig config, final ARHome3DModel model){
        try {
            com.alibaba.acetiny.RemoteConfig remoteConfig = new com.alibaba.acetiny.RemoteConfig();
            remoteConfig.appId = config.getAppId();
            remoteConfig.userId = config.getUserId();
            remoteConfig.remotePath = config.getRemotePath();
            remoteConfig.localDownloadSubDir = config.getLocalDownloadDir();
            remoteConfig.assemblyName = config.getAssemblyName();
            remoteConfig.JSName = config.getJsName();

            aceTinyView.setForceDownloadWasm(config.getForceDownloadWasm());

            aceTinyView.startRemote(applicationContext, remoteConfig, new AceTinyViewInterface() {
                @Override
                public void onSuccess() {
                    if (lifeCycle != null){
                        lifeCycle.engineConfigureSuccess(config);
                    }
                    aceTiny.setEventHandler(new AceTinyEventInterface() {
                        @Override
                        public void onResponse(String params) {
                            JSONObject eventObject = JSON.parseObject(params);
                            String funcName = eventObject.getString("funcName");
                            if (funcName.contentEquals("OnReady")) {
                                sendProgressMsg(model.getModelId(), 80);
                                // The first number in each params array is the command id that
                                // CommandResult echoes back: 1 sets the prefab root from the model
                                // path, and 2 loads the prefab by model id, which is the id
                                // checked below.
                                aceTinyView.getAceTinyThread().sendEvent(JSON.parseObject("{\"funcName\":\"Command.setPrefabRoot\",\"params\":[1, [\"" + model.getModelPathUrl() + "\"]]}"), null);
                                aceTinyView.getAceTinyThread().sendEvent(JSON.parseObject("{\"funcName\": \"Command.loadPrefab\", \"params\": [2, [\"" + model.getModelId() + "\", false, 30000]]}"), null);
                            } else if (funcName.contentEquals("SceneLoadStart")) {
                            } else if (funcName.contentEquals("OnPrefabLoaded")) {
                            } else if (funcName.contentEquals("SceneLoadFinish")) {
                            } else if (funcName.contentEquals("streamLoaded")) {
                                sendProgressMsg(model.getModelId(), 90);
                            } else if (funcName.contentEquals("CommandResult")) {
                                JSONObject cmdObject = eventObject.getJSONObject("params");
                                if (cmdObject != null) {
                                    int id = cmdObject.getIntValue("id");
                                    boolean cmdSuccess = cmdObject.getBooleanValue("success");
                                    // Only the result for command 2 matters. Status 0 arms the
                                    // first-frame callback and any other status reports failure.
                                    // An unsuccessful result sends nothing, so the timeout fires
                                    // later.
                                    if (2 == id && cmdSuccess) {
                                        if (cmdObject.getIntValue("status") == 0) {
                                            sendNeedUpdateMsg(model);
                                        }else {
                                            loadFailed("Model load failed.");
                                        }
                                    }
                                }
                            } else if (funcName.contains("orbit")) {
                                if (eventObject.get("params") == null) {
                                    return;
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    if (lifeCycle != null){
                        lifeCycle.engineConfigureFailed(config);
                    }
                }

                @Override
                public void onSceneLoadFinished() {
                    // When the scene finishes, touch input on the engine view is enabled through
                    // the handler.
                    sendModelCanInteractionMsg();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs at most once per bind: it hides the placeholder, reports the model as finished and at
     * 100 percent, and stops the timeout ticks.
     */
    private void loadSuccess(ARHome3DModel model){
        if (!isLoadSuccess){
            apngImageView.setVisibility(INVISIBLE);
            if (lifeCycle != null){
                lifeCycle.modelLoadFinished(model.getModelId());
                lifeCycle.modelLoadingProgress(model.getModelId(), 100);
            }
            isLoadSuccess = true;
            handler.removeMessages(RenderHandler.MSG_COUNT_TIME);
        }
    }

    /**
     * Makes the placeholder visible again over the engine view and passes the reason on to the
     * listener.
     */
    private void loadFailed(String reason){
        apngImageView.setVisibility(VISIBLE);
        if (lifeCycle != null){
            lifeCycle.modelLoadFailed(reason);
        }
    }

    /**
     * Each send helper reads the handler into a local and drops the message if destroy has already
     * set it to null. Engine callbacks that arrive after destroy are therefore ignored.
     */
    private void sendProgressMsg(String modelId, int progress){
        Bundle data = new Bundle();
        data.putInt("progress", progress);
        data.putString("modelId", modelId);
        Message msg = new Message();
        msg.what = RenderHandler.MSG_MODEL_LOADING_PROGRESS;
        msg.setData(data);
        RenderHandler h = handler;
        if (h != null)
            h.sendMessage(msg);
    }

    private void sendNeedUpdateMsg(ARHome3DModel model){
        Message msg = new Message();
        msg.what = RenderHandler.MSG_NEED_RENDER_UPDATE_CALLBACK;
        msg.obj = model;
        RenderHandler h = handler;
        if (h != null)
            h.sendMessage(msg);
    }

    private void sendModelCanInteractionMsg(){
        RenderHandler h = handler;
        if (h != null)
            h.sendEmptyMessage(RenderHandler.MSG_MODEL_CAN_INTERACTION);
    }

    private void setModelCanInteraction() {
        if (aceTinyView != null)
            aceTinyView.setCanTouch(true);
    }

    /**
     * Success is posted 100 ms after the first updated frame, so the placeholder is hidden shortly
     * after the model first appears.
     */
    private void sendSuccessMsg(ARHome3DModel model){
        Message msg = new Message();
        msg.what = RenderHandler.MSG_SUCCESS;
        msg.obj = model;
        RenderHandler h = handler;
        if (h != null)
            h.sendMessageDelayed(msg, 100);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Sends command 4 with the angle as a quoted string; for example, 30.0 becomes "30.0". The
     * call is ignored until the engine view exists.
     */
    public void setYaw(double yaw) {
        if (aceTinyView == null)
            return;
        String msg = "{\"funcName\":\"Command.setOrbitYaw\",\"params\":[4,[\"" + yaw + "\",true]]}";
        aceTinyView.getAceTinyThread().sendEvent(JSON.parseObject(msg), null);
    }

    /**
     * Same as setYaw, but it sends command 5 for the pitch.
     */
    public void setPitch(double pitch) {
        if (aceTinyView == null)
            return;
        String msg = "{\"funcName\":\"Command.setOrbitPitch\",\"params\":[5,[\"" + pitch + "\",true]]}";
        aceTinyView.getAceTinyThread().sendEvent(JSON.parseObject(msg), null);
    }

    public void pause(){
        if (aceTinyView != null)
            aceTinyView.pause();
    }
    public void resume(){
        if (aceTinyView != null)
            aceTinyView.resume();
    }

    /**
     * Drops every pending message and the handler, so later engine callbacks post nothing, and
     * then releases the renderer. bindData uses the handler without a null check, so it must not
     * be called after this.
     */
    public void destroy(){
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (aceTinyView != null)
            aceTinyView.destroy();
    }

}
