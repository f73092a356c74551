package com.taobao.tphome.detail.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.android.detail.datasdk.model.viewmodel.main.MultiMediaModel;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's gallery: pages through the model's images, one per page.
 */
public class MultiMediaViewModel {

    protected final Context context;
    private ViewHolder viewHolder;
    private final List<String> images = new ArrayList<>();

    public MultiMediaViewModel(Context context) {
        this.context = context;
    }

    /** The gallery's view, made on first call. */
    public ViewHolder getViewHolder() {
        if (viewHolder == null) {
            ViewPager pager = new ViewPager(context);
            pager.setAdapter(new ImageAdapter());
            viewHolder = new ViewHolder(pager);
        }
        return viewHolder;
    }

    /** Shows the model's images, from the first. */
    public void bindModel(MultiMediaModel model) {
        images.clear();
        if (model != null && model.images != null) {
            images.addAll(model.images);
        }
        ViewPager pager = (ViewPager) getViewHolder().a();
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
    }

    /** How each image fills its page. */
    protected ImageView.ScaleType getScaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }

    public static class ViewHolder {
        private final View view;

        public ViewHolder(View view) {
            this.view = view;
        }

        public View a() {
            return view;
        }
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TUrlImageView imageView = new TUrlImageView(context);
            imageView.setScaleType(getScaleType());
            imageView.setImageUrl(images.get(position));
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
