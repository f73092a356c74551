package com.taobao.homeai.liquid_ext.bestpractice.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.tmall.wireless.tangram3.structure.BaseCell;

/**
 * The hosting feed fragment is passed so a handler can act on the page. The cell may be null, so
 * check it before use.
 */
public interface LiquidCellEventListener {
    /**
     * Handle the cell event
     *
     * @param hostFragment the host LiquidFeedFragment
     * @param v            the cell view
     * @param params       params to dispatch
     * @param cell         the cell
     */
    void handleCellEvent(@NonNull LiquidFeedFragment hostFragment, @NonNull View v, @NonNull Object[] params, @Nullable BaseCell cell);
}
