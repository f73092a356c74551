package com.taobao.taopai.base;

import android.content.Context;
import android.view.View;

/**
 * One part of a page: it builds its view and follows the page's lifecycle. The hosting
 * BasePresenterActivity shows the view and hands the lifecycle on.
 */
public abstract class PagePresenter {
    protected final Context context;

    public PagePresenter(Context context) {
        this.context = context;
    }

    public abstract View getView();

    public void onCreate() {
        startLoading();
    }

    /** Starts loading the part's data; called once the page is created. */
    public void startLoading() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
