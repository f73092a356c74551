package com.taobao.android.detail.core.detail.kit.view.holder.desc;

import android.app.Activity;
import android.view.View;

import com.taobao.android.detail.core.model.viewmodel.desc.DescViewModel;

/**
 * Base of the core description holders: render builds the content view once for a model, update
 * hides it when the model is missing its data and otherwise binds the model to it.
 */
public abstract class BaseDescHolder<T extends DescViewModel> {

    protected Activity context;

    /** The bound model (the name the holders read it by). */
    protected T GlContext;

    protected View rootView;

    public BaseDescHolder(Activity context) {
        this.context = context;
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

    protected abstract boolean isDataMissing(T model);

    protected abstract View getContentView(T model);

    protected abstract void bindContent(T model);
}
