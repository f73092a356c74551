/*
 * Default provider, registered under the business name "default", that supplies two customizers. A
 * DefaultRecordModuleHub serves media capture and a CustomizerModuleFactory serves the video
 * editor hub. Both are created in onLoaded and cleared in onRelease, so before load or after
 * release getCustomizer returns null for every feature.
 */
package com.taobao.taopai.custom.imp.defaultCustom;

import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import app.support.CustomizerModuleFactory;
import app.support.DefaultRecordModuleHub;

public class DefaultCustomizerProvider extends AbstractCustomizerProvider {
    public final static String BIZE_SENCE = "default";
    private DefaultRecordModuleHub mDefaultMediaCapCustomizer;
    private CustomizerModuleFactory mDefaultVideoEditorCustomizer;

    @Override
    public String getBizName() {
        return BIZE_SENCE;
    }

    // 在此返回至具体的某个业务线的定制需求实体
    @Override
    public TaopaiCustomizer onGetCustomizer(@TaopaiCustomizer.CustomFeature int feature) {
        // Only feature 0 (MEDIA_CAPTURE_CUSTOMIZER) and feature 4
        // (EDITOR_MODULE_VIDEO_HUB_CUSTOMIZER) map to instances. Feature 2, for example, falls
        // through to null.
        switch (feature) {
            case TaopaiCustomizer.MEDIA_CAPTURE_CUSTOMIZER:
                return mDefaultMediaCapCustomizer;
            case TaopaiCustomizer.EDITOR_MODULE_VIDEO_HUB_CUSTOMIZER:
                return mDefaultVideoEditorCustomizer;
            default:
                break;
        }
        return null;
    }

    @Override
    protected void onLoaded() {
        // Each load builds fresh instances that replace any held from an earlier load.
        mDefaultMediaCapCustomizer = new DefaultRecordModuleHub();
        mDefaultVideoEditorCustomizer = new CustomizerModuleFactory();
    }

    @Override
    protected void onRelease() {
        mDefaultMediaCapCustomizer = null;
        mDefaultVideoEditorCustomizer = null;
    }
}
