/*
 * Base type for customizers, which are identified by the integer feature constants below (0x00 to
 * 0x05) that providers switch on in onGetCustomizer. Each instance holds the TaopaiParams that the
 * provider injects whenever it hands the customizer out.
 */
package com.taobao.taopai.custom.api;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * 定制化Customizer的基类，所有子类不允许在构造函数中调用成员变量，进行定制逻辑操作，放这个出现异常。
 */
public abstract class TaopaiCustomizer {
    /**
     * 媒体采集功能
     */
    public static final int MEDIA_CAPTURE_CUSTOMIZER = 0x00;
    /**
     * 媒体采集工具页面
     */
    public static final int MEDIA_CAPTURE_TOOL_CUSTOMIZER = 0x01;
    /**
     * 媒体编辑功能
     */
    public static final int EDITOR_MODULE_VIDEO_CUSTOMIZER = 0x02;
    /**
     * 编辑页面
     */
    public static final int EDITOR_MODULE_IMAGE_CUSTOMIZER = 0x03;
    /**
     * 编辑页面
     */
    public static final int EDITOR_MODULE_VIDEO_HUB_CUSTOMIZER = 0x04;
    /**
     * 图片编辑页面
     */
    public static final int EDITOR_MODULE_IMAGE_TOOL_CUSTOMIZER = 0x05;

    /**
     * Set through setTaopaiParams by AbstractCustomizerProvider.getCustomizer and null until the
     * first fetch.
     */
    protected TaopaiParams taopaiParams;

    protected void setTaopaiParams(TaopaiParams params) {
        if (taopaiParams == null || params != taopaiParams) {
            taopaiParams = params;
        }
    }

    /**
     * 定制化Customizer定制的功能点
     */
    public
    @interface CustomFeature {
    }
}
