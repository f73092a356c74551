/*
 * Builds each gallery page when asked: it inflates the layout given at construction, loads the
 * picture path at that position into the layout's image view, and caches the page in the base
 * adapter before returning it.
 */
package com.taobao.android.detail.kit.extract.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.kit.utils.DetailImageLoader;

/**
 * 大图页的Adapter: each page is the given layout, its picture loaded into the layout's image view.
 */
public class GalleryAdapter extends GalleryPagerAdapter {

    private final int layoutId;

    public GalleryAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    public View createView(int position) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        AliImageView imageView = (AliImageView) view.findViewById(R.id.image);
        // Null size and callback: the picture takes the view's size, and nothing is told how the
        // load ends.
        DetailImageLoader.with(context).load(imageView, picPaths.get(position), null, null);
        cacheView(position, view);
        return view;
    }
}
