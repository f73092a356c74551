package com.taobao.tphome.detail.gallery;

import android.content.Context;
import android.view.View;

import com.taobao.android.detail.datasdk.model.viewmodel.main.MultiMediaModel;

import app.support.MainPicGallery;

/**
 * The detail page's gallery as a view model: the main picture gallery (MainPicGallery) paging
 * through the model's images.
 */
public class MultiMediaViewModel {

    protected final MainPicGallery gallery;
    private ViewHolder viewHolder;

    public MultiMediaViewModel(Context context) {
        this(context, false);
    }

    protected MultiMediaViewModel(Context context, boolean fullScreen) {
        gallery = new MainPicGallery(context, fullScreen);
    }

    /** The gallery's view, made on first call. */
    public ViewHolder getViewHolder() {
        if (viewHolder == null) {
            viewHolder = new ViewHolder(gallery.a(null, null));
        }
        return viewHolder;
    }

    /** Shows the model's images, from the first. */
    public void bindModel(MultiMediaModel model) {
        gallery.b(model);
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
}
