package com.taobao.taopai.business.share.imgpicker;

import android.app.Activity;

import com.taobao.taopai.business.util.RouteUrls;

import app.support.Router;

/**
 * Opens the image picker page (RouteUrls.IMAGE_PICKER) for a result; the page reads the config
 * the last open handed in. The chosen paths come back under ImageSelectorActivity.EXTRA_RESULT.
 */
public class ImagePicker {

    private static final ImagePicker instance = new ImagePicker();

    private static ImageConfig imageConfig;

    public static ImagePicker getInstance() {
        return instance;
    }

    public static ImageConfig getImageConfig() {
        return imageConfig;
    }

    public static void open(Activity activity, ImageConfig config) {
        imageConfig = config;
        Router.openPageForResult(activity, RouteUrls.IMAGE_PICKER, config.getRequestCode());
    }
}
