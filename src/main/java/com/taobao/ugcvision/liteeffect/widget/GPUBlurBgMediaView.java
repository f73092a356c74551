/*
 * Frame layout that shows one media item centred and, when its aspect ratio differs from the
 * view's, lays a blurred full-size copy and a dark mask underneath. Setting new media stores its
 * size and rebuilds every layer; subclasses supply the background and content views for their
 * media type.
 */
package com.taobao.ugcvision.liteeffect.widget;

import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.GPUView;

import tb.ImageMedia;

public abstract class GPUBlurBgMediaView<T extends ImageMedia> extends GPUFrameLayout {

    protected int mWidth;

    protected int mHeight;

    protected float mBlurLevel;

    protected T mImageMedia;

    protected int mMediaWidth;

    protected int mMediaHeight;

    /**
     * width、height为视图尺寸，blurLevel为背景模糊程度
     */
    public GPUBlurBgMediaView(int width, int height, float blurLevel) {
        super(true);
        mWidth = width;
        mHeight = height;
        mBlurLevel = blurLevel;
    }

    /**
     * Compares by reference, so passing the same instance again does nothing and keeps the current
     * layers. The media size is read before create() runs, because create() checks that size.
     */
    public void setImageMedia(T imageMedia) {
        if (mImageMedia != imageMedia) {
            mImageMedia = imageMedia;
            mMediaWidth = mImageMedia.getSize().width;
            mMediaHeight = mImageMedia.getSize().height;
            create();
        }
    }

    /**
     * Throws IllegalStateException if the view size, media or media size is missing or not
     * positive, before any child is removed.
     */
    private void create() {
        if (mWidth <= 0 || mHeight <= 0) {
            throw new IllegalStateException("GPUBlurBgMediaView's outsize is invalid");
        }
        if (mImageMedia == null) {
            throw new IllegalStateException("GPUBlurBgMediaView's ImageMedia is null");
        }
        if (mMediaWidth <= 0 || mMediaHeight <= 0) {
            throw new IllegalStateException("GPUBlurBgMediaView's media size is invalid");
        }

        // The layers of an earlier media are dropped before the new ones are added.
        removeAllViews();

        // With a 0.01 tolerance, a 1080x1920 view (0.5625) and 1920x1080 media (1.778) get
        // background and mask, while 1080x1920 media gets only content. Layers are added in the
        // order background, mask, content.
        if (Math.abs((float) mWidth / mHeight - (float) mMediaWidth / mMediaHeight) > 0.01f) {
            GPUView bg = createBg();
            addView(bg, new LayoutParams(mWidth, mHeight));
            GPUView mask = createMask();
            addView(mask, new LayoutParams(mWidth, mHeight));
        }

        GPUView content = createContent();
        addView(content, new LayoutParams(mWidth, mHeight));
    }

    protected abstract GPUView createBg();

    protected abstract GPUView createContent();

    /**
     * ARGB colour with partial alpha over black, dimming the blurred background under the content.
     */
    protected GPUView createMask() {
        GPUView ret = new GPUView();
        ret.setBackgroundColor(0x7c000000);
        return ret;
    }
}
