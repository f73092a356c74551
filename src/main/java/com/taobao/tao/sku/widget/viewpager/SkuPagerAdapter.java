/*
 * A PagerAdapter over a list of prebuilt views, where each view serves as its own page key.
 * setViews replaces the list but does not tell the pager, so callers must call
 * notifyDataSetChanged after it.
 */
package com.taobao.tao.sku.widget.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over a list of ready views, one view a page.
 */
public class SkuPagerAdapter extends PagerAdapter {

    private final List<View> views = new ArrayList<>();

    public SkuPagerAdapter(List<? extends View> views) {
        setViews(views);
    }

    public void setViews(List<? extends View> views) {
        this.views.clear();
        if (views != null) {
            this.views.addAll(views);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view still attached to a parent is not added again, because adding a view that already
        // has a parent throws.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        // A view no longer in the list gets POSITION_NONE, so the pager removes its page on the
        // next data change.
        return index < 0 ? POSITION_NONE : index;
    }
}
