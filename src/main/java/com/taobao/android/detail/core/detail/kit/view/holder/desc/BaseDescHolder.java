package com.taobao.android.detail.core.detail.kit.view.holder.desc;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.android.detail.core.model.viewmodel.desc.DescViewModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.detail.datasdk.protocol.image.ImageLoadListener;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.kit.utils.EventBinder;

import app.support.DescModel;
import app.support.ImageLoadCallback;
import app.support.ImageOptions;
import app.support.ImageSize;

/**
 * Base of the core description holders: render builds the content view once for a model, update
 * hides it when the model is missing its data and otherwise binds the model to it.
 */
public abstract class BaseDescHolder<T extends DescModel> {

    protected Activity context;

    protected Resources resources;

    protected LayoutInflater inflater;

    /** The bound model (the name the holders read it by). */
    protected T GlContext;

    protected View rootView;

    public BaseDescHolder(Activity context) {
        this.context = context;
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
    }

    public View render(T model) {
        GlContext = model;
        rootView = getContentView(model);
        return rootView;
    }

    public void update(T model) {
        GlContext = model;
        if (rootView == null || model == null) {
            return;
        }
        if (isDataMissing(model)) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        bindContent(model);
    }

    protected boolean isDataMissing(T model) {
        return false;
    }

    protected View getContentView(T model) {
        return null;
    }

    protected void bindContent(T model) {
    }

    /** The page's main model changed; a holder that shows part of it overrides it. */
    public void refresh(MainViewModel2 mainModel) {
    }

    /** The page resumed; a holder with something to restart overrides it. */
    public void onResume() {
    }

    /** The page paused; a holder with something playing overrides it. */
    public void onPause() {
    }

    /** The page is destroyed; a holder with something to release overrides it. */
    public void onDestroy() {
    }

    public void onVisibilityChanged(boolean visible, boolean reload) {
    }

    public void onUnbind() {
    }

    /** A tap on the root view posts the model's events. */
    protected void bindEvents(T model) {
        if (model instanceof DescViewModel) {
            EventBinder.bindEvents(context, rootView, ((DescViewModel) model).events);
        }
    }

    /**
     * Loads url into the view at the given size, showing the options' placeholder while it loads
     * and their error picture when it fails. A null view or an empty URL loads nothing.
     */
    public void loadImage(final DetailImageView imageView, String url, ImageSize size,
                          final ImageLoadListener listener, final ImageOptions options) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (options != null) {
            imageView.setPlaceHoldImageResId(options.placeholderRes);
            imageView.setErrorImageResId(options.errorRes);
            if (options.scaleType != null) {
                imageView.setScaleType(options.scaleType);
            }
        }
        final boolean errorScaled = options != null && options.errorScaleType != null;
        DetailImageLoader.getInstance(context).load(imageView, url, size, listener == null && !errorScaled ? null : new ImageLoadCallback() {
            @Override
            public void onSuccess(app.support.ImageLoadResult result) {
                if (listener != null) {
                    listener.onSuccess(new com.taobao.android.detail.datasdk.protocol.image.ImageLoadResult(result.drawable));
                }
            }

            @Override
            public void onFailure(app.support.ImageLoadResult result) {
                if (errorScaled) {
                    imageView.setScaleType(options.errorScaleType);
                }
                if (listener != null) {
                    listener.onFailure(new com.taobao.android.detail.datasdk.protocol.image.ImageLoadResult(null));
                }
            }
        });
    }
}
