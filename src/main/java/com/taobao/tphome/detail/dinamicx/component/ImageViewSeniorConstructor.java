/*
 * Dinamic view constructor that builds detail image views and binds two URL attributes to them
 * through the shared image adapter.
 */
package com.taobao.tphome.detail.dinamicx.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.detail.datasdk.protocol.adapter.core.ImageLoadAdapter;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewConstructor;

import app.support.ImageLoader3;

public class ImageViewSeniorConstructor extends DinamicViewConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attrs) {
        return new DetailImageView(context, attrs);
    }

    @DinamicAttr(attrSet = "dImageUrl")
    public void setImageUrl(DetailImageView imageView, String url) {
        // An empty or null URL, or no registered adapter, skips loading and leaves whatever image
        // the view already shows.
        if (!TextUtils.isEmpty(url)) {
            ImageLoadAdapter adapter = ImageLoader3.getImageAdapter();
            if (adapter != null) {
                adapter.loadImage(url, imageView);
            }
        }
    }

    /**
     * Loads into the same view as dImageUrl, so when both attributes are set the later load can
     * replace the earlier image.
     */
    @DinamicAttr(attrSet = "hImageUrl")
    public void setHImageUrl(DetailImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoadAdapter adapter = ImageLoader3.getImageAdapter();
            if (adapter != null) {
                adapter.loadImage(url, imageView);
            }
        }
    }

}
