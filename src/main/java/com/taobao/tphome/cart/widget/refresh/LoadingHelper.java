package com.taobao.tphome.cart.widget.refresh;

import android.content.Context;

import com.taobao.ptr.LoadingDelegate;
import com.taobao.tphome.cart.widget.CartRecyclerView;

/**
 * The cart's pull loading views: the list's end row, and what the pull container shows while the
 * first page reloads.
 */
public class LoadingHelper implements LoadingDelegate {

    private final Context context;
    private LoadMoreFooterView footer;
    private int direction;

    public LoadingHelper(Context context) {
        this.context = context;
    }

    public void onUpdateDirection(int direction) {
        this.direction = direction;
    }

    public LoadMoreFooterView createFooterView(CartRecyclerView list) {
        footer = new LoadMoreFooterView(context);
        return footer;
    }

    public void onPull(float offset) {
        if (footer != null) {
            footer.loading();
        }
    }

    @Override
    public void onRefreshing() {
        if (footer != null) {
            footer.loading();
        }
    }

    @Override
    public void onCompleteUpdate(CharSequence tip) {
        if (footer != null) {
            footer.setText(tip);
        }
    }

    @Override
    public void onReset() {
    }

    public void onFreeze(boolean endOfList, CharSequence tip) {
        if (footer != null && endOfList) {
            footer.loadFinish();
        }
    }
}
