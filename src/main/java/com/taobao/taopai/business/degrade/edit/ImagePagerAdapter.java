/*
 * A pager adapter that shows each PageItem's own pre-inflated view, loading the image's regular
 * path into its page_image view when the page is instantiated. Each item owns exactly one view, so
 * that view itself is the page key: isViewFromObject compares by identity, and destroyItem only
 * detaches the view.
 */
package com.taobao.taopai.business.degrade.edit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import app.support.ImageUtils2;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<DegradeImageEditFragment.PageItem> items;

    public ImagePagerAdapter(Context context, List<DegradeImageEditFragment.PageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DegradeImageEditFragment.PageItem item = items.get(position);

        View view = item.view;
        ImageView imageView = view.findViewById(R.id.page_image);
        String path = item.image.getRegularPath();
        ImageUtils2.displayPath(imageView, path);

        // The item view was inflated with no parent, so it can be attached here and must be
        // removed in destroyItem before it is attached again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching lets the same PageItem view be re-added when the page is instantiated again;
        // nothing else is released.
        container.removeView((View) object);
    }
}
