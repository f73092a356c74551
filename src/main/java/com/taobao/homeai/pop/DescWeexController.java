package com.taobao.homeai.pop;

import android.app.Activity;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

/**
 * A pop layer with its own holder and config, which a content source fills (see SwipePopup).
 */
public class DescWeexController extends PopLayer2 {

    public static class ControllerHolder extends PopHolder {
    }

    public static class ControllerConfig extends PopConfig {
    }

    /** The config a pop content hands its controller. */
    public static class DescWeexConfig extends ControllerConfig {
    }

    private ControllerHolder controllerHolder;
    private ControllerConfig controllerConfig;

    public DescWeexController(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        super.init();
        controllerHolder = createControllerHolder();
        controllerConfig = createControllerConfig();
    }

    @NonNull
    public ControllerHolder createControllerHolder() {
        return new ControllerHolder();
    }

    @NonNull
    public ControllerHolder getControllerHolder() {
        return controllerHolder;
    }

    @NonNull
    public ControllerConfig createControllerConfig() {
        return new ControllerConfig();
    }

    @NonNull
    public ControllerConfig getControllerConfig() {
        return controllerConfig;
    }

    /** How long the pop stays before it goes by itself, in ms. */
    @IntRange(from = 0)
    public int getDefaultDuration() {
        return (int) com.taobao.homeai.pop.PopConfig.getInstance().defaultDuration;
    }
}
