package com.taobao.taopai.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.bizrouter.BaseControllerActivity;

/**
 * An activity whose whole page is one PagePresenter: its view is the content, and the
 * activity's lifecycle goes to it. As a BaseControllerActivity it is a page of the biz router
 * and reads its TaopaiParams from the intent.
 */
public abstract class BasePresenterActivity extends BaseControllerActivity {
    protected PagePresenter presenter;

    protected abstract PagePresenter createPresenter();

    /**
     * The hook the page calls for its presenter; the category pages override it under this name.
     */
    protected PagePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = onCreatePresenter();
        setContentView(presenter.getView());
        presenter.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
