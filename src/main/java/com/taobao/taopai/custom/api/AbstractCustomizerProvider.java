/*
 * Base class for a business line's provider, which builds, hands out and drops customizer
 * instances. The final methods load, getCustomizer and release each call a subclass hook:
 * onLoaded, onGetCustomizer and onRelease. getCustomizer also pushes the stored TaopaiParams into
 * each non-null customizer it returns, so setTaopaiParameters should be called before customizers
 * are fetched.
 */
package com.taobao.taopai.custom.api;

import com.taobao.taopai.business.common.model.TaopaiParams;

import java.io.Serializable;

/**
 * 定制接口提供方，负责管理该业务下其屏的初始化，定制实例（Customizer）的创建和释放
 */
public abstract class AbstractCustomizerProvider implements Serializable {
    /**
     * Sentinel value Integer.MIN_VALUE, returned by the default getResourceId so callers can tell
     * that no resource exists.
     */
    public static final int INVALIED_RESID = Integer.MIN_VALUE;
    protected TaopaiParams taopaiParams;

    public void setTaopaiParameters(TaopaiParams params) {
        taopaiParams = params;
    }

    /**
     * 获取当前业务线名称
     */
    public abstract String getBizName();

    /**
     * 直接获取业务线需要的资源id，没有就返回{@link #INVALIED_RESID}
     */
    public int getResourceId(String resId) {
        return INVALIED_RESID;
    }

    /**
     * 初始化资源
     */
    public final void load() {
        onLoaded();
    }

    /**
     * 获取具体的某块儿独立定制实例
     *
     * @param feature see {@link TaopaiCustomizer}
     */
    public final TaopaiCustomizer getCustomizer(@TaopaiCustomizer.CustomFeature int feature) {
        TaopaiCustomizer customizer = onGetCustomizer(feature);
        // Null means the subclass offers nothing for this feature, and it is returned as is.
        if (customizer != null) {
            customizer.setTaopaiParams(taopaiParams);
        }
        return customizer;
    }

    public abstract TaopaiCustomizer onGetCustomizer(@TaopaiCustomizer.CustomFeature int feature);

    protected abstract void onLoaded();

    /**
     * 释放引用、内存和资源等等
     */
    public final void release() {
        onRelease();
    }

    protected abstract void onRelease();
}
