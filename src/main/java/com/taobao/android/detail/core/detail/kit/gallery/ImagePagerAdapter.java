/*
 * Abstract ViewPager adapter over a list of picture paths: subclasses build each page's view in
 * createItemView, and this class adds it to the pager, wires the shared click listener and removes
 * pages on destroy. setPicPaths and setClickListener are meant to be called before the adapter is
 * attached, since getCount and instantiateItem read those fields. A lazily created SparseArray
 * lets subclasses store page views by position through cacheView, and destroyItem removes the view
 * stored there.
 */
package com.taobao.android.detail.core.detail.kit.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ImagePagerAdapter extends PagerAdapter {
    protected Context context;
    protected GalleryClickListener clickListener;
    protected List<String> picPaths;
    /**
     * Created on first use by getCachedView or cacheView, sized from picPaths when that list
     * exists.
     */
    private SparseArray<View> viewCache;

    public ImagePagerAdapter(Context context) {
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
        // Null and empty lists both count as zero pages.
        return picPaths == null || picPaths.size() == 0 ? 0 : picPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (picPaths != null && picPaths.size() > 0) {
                final View view = createItemView(position);
            if (clickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-checked at click time because setClickListener may later replace the
                        // listener with null.
                        if (clickListener != null) {
                            clickListener.onItemClick(view);
                        }
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning false leaves long presses unconsumed.
                        return false;
                    }
                });
        }
            // Index 0 inserts the page at the front of the container's children.
            container.addView(view, 0);
        return view;
        }
        // Only reached when there are no picture paths.
        return null;
    }

    public View getCachedView(int position){
        if (viewCache == null) {
            if (picPaths != null) {
                viewCache = new SparseArray<>(picPaths.size());
            }else{
                viewCache = new SparseArray<>();
            }
        }
        // Returns null when nothing was cached for this position.
        if(viewCache.indexOfKey(position) >= 0) {
            return viewCache.get(position);
        }
        return null;
    }
    public void cacheView(int position,View view){
        if (viewCache == null) {
            if (picPaths != null) {
                viewCache = new SparseArray<>(picPaths.size());
            }else{
                viewCache = new SparseArray<>();
            }
        }
        viewCache.put(position, view);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null) {
            // Removes the view stored for this position by cacheView rather than the object
            // argument.
            container.removeView(getCachedView(position));
        }
    }

    public abstract View createItemView(int position);
}
