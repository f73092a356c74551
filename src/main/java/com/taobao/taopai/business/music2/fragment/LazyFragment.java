package com.taobao.taopai.business.music2.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * Written from its caller (music2/TPSelectMusicFragment): BaseFragment's views are set up by
 * lazyInitView, and the data is loaded by initData the first time the page is resumed.
 */
public abstract class LazyFragment extends BaseFragment {

    private boolean dataLoaded;

    public abstract void lazyInitView(View parent, Bundle savedInstanceState);

    public abstract void initData();

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        lazyInitView(v, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            initData();
        }
    }
}
