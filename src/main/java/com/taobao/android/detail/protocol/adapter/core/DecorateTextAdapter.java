package com.taobao.android.detail.protocol.adapter.core;

import com.alibaba.android.imagecompat.AliImageView;

import app.support.AdapterBase;
import app.support.DisplayOptions;
import app.support.ImageLoadCallback;
import app.support.Size2;

/**
 * 图片文字装饰适配器
 */
public interface DecorateTextAdapter extends AdapterBase {
    /**
     * Interface fields are implicitly public static final. ORIGINAL is 2 and CIRCLE is 1, so
     * declaration order does not follow value.
     */
    int TYPE_DECORATE_ORIGINAL = 2;
    int TYPE_DECORATE_CIRCLE = 1;

    public String resolveText(String iconBgUrl, Size2 originalSize);

    /** Loads the picture into the view at the options' size and tells the callback, if any, how it ended. */
    void loadImageWithCallback(String url, AliImageView imageView, DisplayOptions options, ImageLoadCallback callback);

    /** Loads the picture with no callback. */
    default void loadImage(String url, AliImageView imageView, DisplayOptions options) {
        loadImageWithCallback(url, imageView, options, null);
    }

    /** loadImageWithCallback under the name the beauty page uses. */
    default void loadImage(String url, AliImageView imageView, DisplayOptions options, ImageLoadCallback callback) {
        loadImageWithCallback(url, imageView, options, callback);
    }

    /** loadImage under the name the panorama holder uses. */
    default void displayImage(String url, AliImageView imageView, DisplayOptions options) {
        loadImage(url, imageView, options);
    }

    /** Loads the picture at its own size. */
    default void loadImage(String url, AliImageView imageView) {
        loadImage(url, imageView, null);
    }

    /** resolveText under the name the advert row uses: the picture's url at the size. */
    default String buildImageUrl(String url, Size2 size) {
        return resolveText(url, size);
    }
}
