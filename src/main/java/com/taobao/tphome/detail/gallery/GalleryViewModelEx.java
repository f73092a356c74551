package com.taobao.tphome.detail.gallery;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * The gallery as the full-screen popup shows it: whole images on black.
 */
public class GalleryViewModelEx extends MultiMediaViewModel {

    public GalleryViewModelEx(Context context) {
        super(context);
    }

    @Override
    public ViewHolder getViewHolder() {
        ViewHolder holder = super.getViewHolder();
        holder.a().setBackgroundColor(Color.BLACK);
        return holder;
    }

    @Override
    protected ImageView.ScaleType getScaleType() {
        return ImageView.ScaleType.FIT_CENTER;
    }
}
