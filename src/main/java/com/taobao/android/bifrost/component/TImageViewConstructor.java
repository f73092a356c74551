/*
 * Builds image views through the loader returned by getImageLoad() and passes bound attributes on
 * to that loader. initializeView returns null when no loader is present. setAttributes reloads the
 * image only when "tImageUrl" is among the changed attributes and sets the placeholder from
 * "dCornerRadius" when that changes. It sets the error image with the scale type on every call.
 */
package com.taobao.android.bifrost.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.taobao.android.bifrost.protocal.ServiceLocator;

import java.util.ArrayList;
import java.util.Map;

import app.support.DataSource;

public class TImageViewConstructor extends BtBaseViewConstructor {

    public static final String TAG = "TImageViewConstructor";

    @Override
    public View initializeView(String name, Context context, AttributeSet attrs) {
        if (null != getImageLoad()) {
            View imageView = getImageLoad().createImageView(context, attrs);
            return imageView;
        }
        return null;
    }

    @Override
    public void setAttributes(View view, Map<String, Object> values, ArrayList<String> changedAttrs, DataSource dataSource) {
        super.setAttributes(view, values, changedAttrs, dataSource);

        values.get("dWidth");
        values.get("dHeight");

        // Only a changed URL triggers loadImage, so rebinding unchanged data does not restart a
        // load. The view must be an ImageView or the cast throws ClassCastException.
        if (changedAttrs.contains("tImageUrl")) {
            String imageUrl = (String) values.get("tImageUrl");

            Object object = view.getTag();

            if (getImageLoad() != null) {
                getImageLoad().loadImage((ImageView) view, imageUrl);

            }

        }

        if (changedAttrs.contains("tAspectRatio")) {
            String aspectRatio = (String) values.get("tAspectRatio");

            if (getImageLoad() != null) {
                getImageLoad();
                TextUtils.isEmpty(aspectRatio);
            }

        }

        if (changedAttrs.contains("dCornerRadius")) {
            String radius = (String) values.get("dCornerRadius");

            if (getImageLoad() != null) {
                getImageLoad().setPlaceholder((ImageView) view, radius);
            }
            // The radius is logged through the default provider even when no image loader exists.
            ServiceLocator.getDefaultProvider().log(TAG, TAG + ": " + radius);
        }

        // The scale type is applied on every bind regardless of changedAttrs, and a missing or
        // empty "dScaleType" falls back to "centerCrop".
        String scaleType = (String) values.get("dScaleType");
        if (TextUtils.isEmpty(scaleType)) {
            scaleType = "centerCrop";
        }

        if (getImageLoad() != null) {
            getImageLoad().setErrorImage((ImageView) view, scaleType);
        }
    }
}
