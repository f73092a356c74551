package com.taobao.android.diva.player.feature.zoom;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

/**
 * What ZoomDoubleTapListener asks of a zoomable image: its scales, the displayed image's rect and
 * the tap listeners.
 */
public interface PhotoTapEvents {

    interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    ImageView getImageView();

    OnPhotoTapListener getOnPhotoTapListener();

    OnViewTapListener getOnViewTapListener();

    RectF getDisplayRect();

    float getScale();

    float getMinimumScale();

    float getMediumScale();

    float getMaximumScale();

    void setScale(float scale, float focalX, float focalY, boolean animate);
}
