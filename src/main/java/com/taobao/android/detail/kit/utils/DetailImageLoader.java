package com.taobao.android.detail.kit.utils;

import android.content.Context;

import com.alibaba.android.imagecompat.AliImageView;

import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageLoadCallback;
import app.support.ImageLoadResult;
import app.support.ImageSuccessEvent;
import app.support.Size2;

/**
 * Loads the detail pages' pictures into their image views and tells the caller how each load ended.
 */
public class DetailImageLoader {

    private final Context context;

    private DetailImageLoader(Context context) {
        this.context = context;
    }

    public static DetailImageLoader with(Context context) {
        return new DetailImageLoader(context);
    }

    /** The loader under the name the widgets use. */
    public static DetailImageLoader getInstance(Context context) {
        return with(context);
    }

    public void loadImage(AliImageView view, String url) {
        load(view, url, null, null);
    }

    /** loadImage under the name the description holders use. */
    public void display(AliImageView view, String url) {
        loadImage(view, url);
    }

    public void load(AliImageView view, String url, Size2 size) {
        load(view, url, size, null);
    }

    /** load under the name the supermarket holders use. */
    public void loadImage(AliImageView view, String url, Size2 size) {
        load(view, url, size, null);
    }

    /** A load with display settings: the picture takes the view's size, so their target size adds nothing. */
    public void load(AliImageView view, String url, Size2 size, ImageLoadCallback callback, app.support.ImageDisplayConfig config) {
        load(view, url, size, callback);
    }

    /**
     * Loads url into view and tells the callback, if any, how the load ended; the picture takes the view's size.
     */
    public void load(AliImageView view, String url, Size2 size, final ImageLoadCallback callback) {
        if (view == null) {
            return;
        }
        view.succListener(callback == null ? null : new ImageEventListener<ImageSuccessEvent>() {
            @Override
            public boolean onHappen(ImageSuccessEvent event) {
                ImageLoadResult result = new ImageLoadResult();
                result.drawable = event.getDrawable();
                callback.onSuccess(result);
                return false;
            }
        });
        view.failListener(callback == null ? null : new ImageEventListener<ImageFailEvent>() {
            @Override
            public boolean onHappen(ImageFailEvent event) {
                callback.onFailure(new ImageLoadResult());
                return false;
            }
        });
        view.setImageUrl(url);
    }
}
