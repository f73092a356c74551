// Stand-in for the Liquid feed container base UI: base class of a presenter bound to one view.
package com.taobao.liquid.baseui;

import java.lang.ref.WeakReference;

public class LiquidBasePresenter<V> {

    private WeakReference<V> viewRef;

    public void attachUi(V view) {
        this.viewRef = view == null ? null : new WeakReference<>(view);
    }

    public void detachUi() {
        this.viewRef = null;
    }

    /** The attached view, or null after detach. */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public V getUi() {
        return getView();
    }

    public LiquidView getBaseView() {
        V view = getView();
        return view instanceof LiquidView ? (LiquidView) view : null;
    }

    /** Loads the presenter's data; subclasses that load do so here. */
    public void loadData() {
    }

    public void onShow() {
    }
}
