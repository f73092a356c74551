/*
 * Builds one AliImageView in the constructor and reuses it: createView sizes it from the model,
 * bindData loads the model's picture into it, and isHidden hides overlays without a picture. The
 * ratio getters read the holder's current model for placement.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.sdk.vmodel.desc.ImageOverlayViewModel;

import app.support.Size2;

/**
 * A small picture laid over a description picture; ImageDescHolder2 places it at the model's
 * fractions of the picture's size.
 */
public class ImageOverlayHolder extends BaseDescHolder<ImageOverlayViewModel> {

    private AliImageView imageView;

    public ImageOverlayHolder(Activity activity) {
        super(activity);
        imageView = new AliImageView(activity);
    }

    @Override
    protected boolean isHidden(ImageOverlayViewModel data) {
        // A null or empty URL hides the overlay.
        return TextUtils.isEmpty(data.imageUrl);
    }

    @Override
    protected View createView(ImageOverlayViewModel data) {
        // A width or height of 0 or less falls back to WRAP_CONTENT, so width 0 and height 120
        // gives a wrap-content by 120 box.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                data.width > 0 ? data.width : FrameLayout.LayoutParams.WRAP_CONTENT,
                data.height > 0 ? data.height : FrameLayout.LayoutParams.WRAP_CONTENT));
        return imageView;
    }

    @Override
    protected void bindData(ImageOverlayViewModel data) {
        loadImage(imageView, data.imageUrl, new Size2(data.width, data.height), null, null);
    }

    /**
     * Returns 0 while no model is bound, and getYRatio does the same.
     */
    public double getXRatio() {
        return model == null ? 0 : model.xRatio;
    }

    public double getYRatio() {
        return model == null ? 0 : model.yRatio;
    }
}
