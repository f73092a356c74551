/*
 * Image version of the blurred-background media view, building its layers from a single
 * ImageMedia.
 */
package com.taobao.ugcvision.liteeffect.widget;

import com.taobao.gpuviewx.support.gaussian.GaussianBlurViewGroup;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.GPUImageMediaView;
import com.taobao.gpuviewx.view.GPUView;

import tb.ImageMedia;

/**
 * 图片居中显示，比例与视图不符时以模糊背景填充
 */
public class GPUBlurBgImageView extends GPUBlurBgMediaView<ImageMedia> {

    public GPUBlurBgImageView(int width, int height, float gaussianBlurLevel) {
        super(width, height, gaussianBlurLevel);
    }

    /**
     * Called by the parent's create() only when the aspect ratios differ. It wraps a CENTER_CROP
     * image, sized to the full view, in a Gaussian blur group at mBlurLevel, so the blurred copy
     * fills the whole frame.
     */
    @Override
    protected GPUView createBg() {
        GaussianBlurViewGroup blurViewGroup = new GaussianBlurViewGroup(true);
        GPUImageMediaView gpuImageMediaView = new GPUImageMediaView();
        gpuImageMediaView.setScaleType(GPUImageMediaView.ScaleType.CENTER_CROP);
        gpuImageMediaView.setImageMedia(mImageMedia);
        blurViewGroup.addView(gpuImageMediaView, new GPUFrameLayout.LayoutParams(mWidth, mHeight));
        blurViewGroup.setGaussianBlurLevel(mBlurLevel);
        return blurViewGroup;
    }

    /**
     * CENTER_INSIDE keeps the whole image visible inside the view. Any uncovered area shows the
     * blurred background and mask added beneath it.
     */
    @Override
    protected GPUView createContent() {
        GPUImageMediaView gpuImageMediaView = new GPUImageMediaView();
        gpuImageMediaView.setScaleType(GPUImageMediaView.ScaleType.CENTER_INSIDE);
        gpuImageMediaView.setImageMedia(mImageMedia);
        return gpuImageMediaView;
    }
}
