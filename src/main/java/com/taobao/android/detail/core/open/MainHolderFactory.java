/*
 * Creates a main-section view holder for the view model's type tag. A null activity or model, or
 * any tag that is not listed, yields null.
 */
package com.taobao.android.detail.core.open;

import android.app.Activity;

import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.tphome.detail.gallery.GalleryViewHolder;
import com.taobao.tphome.detail.gallery.GalleryViewModel;

import app.support.DetailWebViewHolder;
import app.support.SkuViewHolder;
import app.support.VesselViewHolder;
import app.support.WeexViewHolder;

/**
 * The main factory of the open API (IMainHolderFactory there is app.support's MainHolderFactory, the
 * same createHolder).
 */
public class MainHolderFactory implements app.support.MainHolderFactory {

    @Override
    public DetailViewHolder<? extends MainViewModel2> createHolder(Activity activity, MainViewModel2 viewModel) {
        if (activity != null && viewModel != null) {
            String tag = viewModel.getType();

            switch (tag) {
                case "xsku":
                    return new SkuViewHolder(activity);
                case "h5":
                    return new DetailWebViewHolder(activity);
                case "weex":
                    // This holder alone gets the activity's base context instead of the activity,
                    // so code in it cannot treat its context as the activity.
                    return new WeexViewHolder(activity.getBaseContext());
                case "pic_gallery":
                    // Each gallery holder gets its own new GalleryViewModel, built on the same
                    // activity.
                    return new GalleryViewHolder(activity, new GalleryViewModel(activity));
                case "vessel":
                    return new VesselViewHolder(activity);
                default:
                    return null;
            }
        } else {
            return null;
        }
    }
}
