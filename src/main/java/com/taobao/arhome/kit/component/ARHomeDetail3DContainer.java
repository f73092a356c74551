/*
 * A FrameLayout that stacks a square 3D render view, sized to the screen width, with a progress
 * indicator and a Lottie guide overlaid near its bottom edge, and a property strip placed just
 * below it. bindData turns the JSON into a config and a model for the render view, a list for the
 * property strip, and a page name for tracking. The render view reports back through the lifecycle
 * callbacks: engine start begins the progress timer, progress reports drive the indicator, and
 * reaching exactly 100 swaps the indicator for the property strip and plays the guide. Engine or
 * load failures hide both the indicator and the strip. Touches hide the guide and log the first
 * interaction, while property selections rotate the model and are tracked.
 */
package com.taobao.arhome.kit.component;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.arhome.sdk.acetiny.component.ARHome3DRenderView;
import com.taobao.arhome.sdk.acetiny.model.ARHome3DConfig;
import com.taobao.arhome.sdk.acetiny.model.ARHome3DModel;

import java.util.Map;

import app.support.ARHomeUtils;
import app.support.ProgressTimer;
import app.support.RenderLifeCycleListener;

public class ARHomeDetail3DContainer extends FrameLayout implements ARHomePropertyView.PropertySelectionListener, ProgressTimer.TickListener, RenderLifeCycleListener {

    private ARHome3DRenderView renderView;

    private ARHome3DConfig config;
    private ARHome3DModel model;

    private ARHomeProgressView progressView;
    private ARHomePropertyView propertyView;
    private LottieAnimationView lottieAnimationView;

    private ProgressTimer timer;
    private Handler handler = new Handler();

    /**
     * Ensures the "3D" click event is sent at most once for each container instance.
     */
    private boolean isEverTouchedModel;

    private ContainerListener listener;

    private String utPageName;

    public ARHomeDetail3DContainer(@NonNull Context context) {
        this(context, null);
    }

    public ARHomeDetail3DContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARHomeDetail3DContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        timer = new ProgressTimer(this, 50L);
        renderView = new ARHome3DRenderView(context);
        renderView.setLifeCycleListener(this);
        progressView = new ARHomeProgressView(context);
        propertyView = new ARHomePropertyView(context);
        // Stays hidden until modelLoadingProgress reports 100, or for good if loading fails first.
        propertyView.setVisibility(View.INVISIBLE);
        propertyView.setClickListener(this);
        lottieAnimationView = new LottieAnimationView(context);
        // 按照宽度（即正方形边长）布局
        int width = getResources().getDisplayMetrics().widthPixels;
        // The progress view and the guide both get a top margin of width minus bottomSpace, which
        // places them inside the bottom 74 dp of the square render area. For example, if
        // dpToPx(74) gives 222 px on a 1080 px wide screen, both start at y = 858.
        int bottomSpace = ARHomeUtils.dpToPx(context, 74);
        // Added first, so every later child draws on top of the render surface.
        addView(renderView, width, width);
        LayoutParams params = new LayoutParams(ARHomeUtils.dpToPx(context, 90), LayoutParams.WRAP_CONTENT);
        params.topMargin = width - bottomSpace;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(progressView, params);
        LayoutParams propertyParams = new LayoutParams(LayoutParams.MATCH_PARENT, ARHomeUtils.dpToPx(context, 126));
        // A top margin equal to the render view's side places the strip directly under the square,
        // inset 16 dp on each side.
        propertyParams.topMargin = width;
        propertyParams.leftMargin = ARHomeUtils.dpToPx(context, 16);
        propertyParams.rightMargin = ARHomeUtils.dpToPx(context, 16);
        addView(propertyView, propertyParams);
        // 引导层
        LayoutParams lottieParams = new LayoutParams(ARHomeUtils.dpToPx(context, 251), bottomSpace);
        lottieParams.gravity = Gravity.CENTER_HORIZONTAL;
        lottieParams.topMargin = width - bottomSpace;
        addView(lottieAnimationView, lottieParams);
    }

    private void loadLottie(final Context context) {
        // Image assets referenced by the composition are resolved from this assets subfolder. The
        // composition loads asynchronously, and the listener attaches it and starts playback.
        lottieAnimationView.setImageAssetsFolder("lottie/");
        LottieComposition.Factory.fromAssetFileName(context, "lottie/guide_3d_lottie.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                lottieAnimationView.setComposition(composition);
                lottieAnimationView.playAnimation();
            }
        });
    }

    public void bindData(JSONObject jsonData) {
        // Each sub-object is serialized back to a string and then parsed into its typed class.
        config = JSON.parseObject(jsonData.getJSONObject("config").toJSONString(), ARHome3DConfig.class);
        model = JSON.parseObject(jsonData.getJSONObject("model").toJSONString(), ARHome3DModel.class);
        renderView.bindData(config, model);
        progressView.setProgress(0);
        propertyView.bindData(jsonData.getJSONArray("propertyList"));
        // The page name is set last, so any tracking call made before bindData sends a null page
        // name.
        utPageName = jsonData.getString("utPageName");
    }

    public void pause() {
        renderView.pause();
    }

    public void resume() {
        renderView.resume();
    }

    public void destroy() {
        stopTimer();
        renderView.destroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    private void startTimer() {
        // Acts only on a stopped timer, so a repeated engine start does not reset the elapsed
        // time. Queued messages are cleared and elapsed is zeroed before the timer is marked
        // running.
        if (null != timer && timer.isStopped()) {
            timer.setCallback(this);
            timer.removeCallbacksAndMessages(null);
            timer.setElapsed(0);
            timer.setStopped(false);
        }
    }

    private void stopTimer() {
        // Detaches the callback as well as clearing the queue, so no tick already in flight
        // reaches this container.
        if (null != timer && !timer.isStopped()) {
            timer.removeCallbacksAndMessages(null);
            timer.setCallback(null);
            timer.setStopped(true);
        }
    }

    @Override
    public void engineStartSuccess() {
        // 等待引擎加载完成后开始进度计时
        startTimer();
        // The same parameters are logged under two event names: one for the model and one for the
        // parameter strip.
        ARHomeUtils.trackExposure(utPageName, "3D", ARHomeUtils.buildTrackParams(model));
        ARHomeUtils.trackExposure(utPageName, "3D_parameters", ARHomeUtils.buildTrackParams(model));
    }

    @Override
    public void engineStartFailed() {
        modelLoadFailed("engineStartFailed");
    }

    @Override
    public void engineConfigureSuccess(ARHome3DConfig config) {

    }

    @Override
    public void engineConfigureFailed(ARHome3DConfig config) {
        modelLoadFailed("engineConfigureFailed");
    }

    @Override
    public void modelLoadingProgress(String modelId, int progress) {
        progressView.setProgress(progress);
        // The reveal fires only on exactly 100. A report that skips from below 100 to above it
        // never swaps the views, and the 50 ms delay lets the full bar show before it is hidden.
        if (progress == 100) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.INVISIBLE);
                    propertyView.setVisibility(View.VISIBLE);
                    loadLottie(getContext());
                }
            }, 50L);
        }

    }

    @Override
    public void modelLoadFinished(String modelId) {

    }

    @Override
    public void callBack() {
        // Moves the bar forward by one unit on each call, between real progress reports.
        progressView.addProgressBy(1);
    }

    public void setListener(ContainerListener listener) {
        this.listener = listener;
    }

    public static interface ContainerListener {
    }

    @Override
    public void modelLoadFailed(String modelId) {
        if (null != progressView) {
            progressView.setVisibility(INVISIBLE);
        }
        if (null != propertyView) {
            propertyView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public int getNextItem() {
        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sent on every event, so a scrolling parent cannot take over drags meant to rotate the
        // model. This needs the view to be attached, so that getParent is non-null.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Any touch in the container, including one on the property strip, hides the guide as
        // GONE, and nothing shows it again.
        if (lottieAnimationView.getVisibility() == VISIBLE) {
            lottieAnimationView.setVisibility(GONE);
        }
        if (!isEverTouchedModel) {
            ARHomeUtils.trackClick(utPageName, "3D", ARHomeUtils.buildTrackParams(model));
            isEverTouchedModel = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void needRotate(double yaw, double pitch) {
        if (null != renderView) {
            renderView.setYaw(yaw);
            renderView.setPitch(pitch);
        }
    }

    @Override
    public void onPropertyClick(int index) {
        // Adds a key to the returned map, so buildTrackParams must return a mutable map.
        Map<String, String> argsMap = ARHomeUtils.buildTrackParams(model);
        argsMap.put("index", String.valueOf(index));
        ARHomeUtils.trackClick(utPageName, "3D_parameters", argsMap);
    }
}
