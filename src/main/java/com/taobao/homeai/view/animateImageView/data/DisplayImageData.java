package com.taobao.homeai.view.animateImageView.data;

import android.graphics.drawable.Drawable;

/**
 * An image of the carousel: its URL, its position among the loaded images and, once loaded, its
 * drawable.
 */
public class DisplayImageData {
    public int mIndex;
    public String mRemoteImageUrl;
    public Drawable mDrawable;
}
