/*
 * Base pager adapter for picture pages: subclasses build each page in createView, and the base
 * class attaches the shared click listener, adds the page to the container and uses the view
 * itself as the page key. The page count follows picPaths, so setPicPaths should run before the
 * pager asks for pages. getCachedView and cacheView share a lazily created position-to-view map,
 * and destroyItem removes only the view stored for that position with cacheView.
 */
package com.taobao.android.detail.kit.extract.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 展示大图的Adapter
 */
public abstract class GalleryPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied; null and empty both mean zero pages.
     */
    protected List<String> picPaths;

    protected Context context;
    /**
     * Optional; pages created while it is null get no click or long-click handlers.
     */
    protected GalleryClickListener clickListener;

    /**
     * Keyed by page position; created on the first get or put, sized to picPaths when it is known.
     */
    private SparseArray<View> viewCache;

    public GalleryPagerAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(GalleryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPicPaths(List<String> picPaths) {
        this.picPaths = picPaths;
    }

    @Override
    public int getCount() {
        return picPaths == null || picPaths.size() == 0 ? 0 : picPaths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 图片素材
        if (picPaths != null && picPaths.size() > 0) {
            View view = createView(position);
            // 设定点击事件
            if (clickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read again at click time, so a later
                        // setClickListener(null) turns off taps on pages already created.
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
            container.addView(view, 0);
            return view;
        }
        return null;
    }

    /**
     * 明确创建view的过程
     */
    abstract public View createView(int position);

    /**
     * 获取缓存的view
     */
    public View getCachedView(int position) {
        // Lazy creation lets a lookup made before any cacheView call return null instead of
        // failing.
        if (viewCache == null) {
            if (picPaths == null) {
                viewCache = new SparseArray<View>();
            } else {
                viewCache = new SparseArray<View>(picPaths.size());
            }
        }
        if (viewCache.indexOfKey(position) >= 0) {
            return viewCache.get(position);
        }
        return null;
    }

    /**
     * 缓存view
     */
    public void cacheView(int position, View view) {
        if (viewCache == null) {
            if (picPaths == null) {
                viewCache = new SparseArray<View>();
            } else {
                viewCache = new SparseArray<View>(picPaths.size());
            }
        }
        viewCache.put(position, view);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null) {
            container.removeView(this.getCachedView(position));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity check matches a page
        // to its view.
        return view == object;
    }
}
