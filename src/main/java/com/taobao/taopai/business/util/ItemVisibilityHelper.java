package com.taobao.taopai.business.util;

import android.support.v7.widget.LinearLayoutManager;

import com.taobao.taopai.business.beautyfilter.BeautyFilterAdapter;

/**
 * Preloads what the list shows: when scrolling stops, each visible filter's files are fetched.
 */
public class ItemVisibilityHelper {

    private final BeautyFilterAdapter adapter;
    private final LinearLayoutManager layoutManager;

    public ItemVisibilityHelper(BeautyFilterAdapter adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    public void onScrollIdle() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = Math.max(first, 0); i <= last; i++) {
            adapter.preload(i);
        }
    }
}
