package com.taobao.tphome.cart.widget.refresh;

import android.support.v7.widget.GridLayoutManager;

import com.taobao.tphome.cart.widget.CartRecyclerView;

/**
 * In a grid, the list's start and end views take the whole row; the rows between keep the spans of
 * the layout's own lookup.
 */
public class CartSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final CartRecyclerView list;
    private final GridLayoutManager layout;
    private final GridLayoutManager.SpanSizeLookup original;

    public CartSpanSizeLookup(CartRecyclerView list, GridLayoutManager layout, GridLayoutManager.SpanSizeLookup original) {
        this.list = list;
        this.layout = layout;
        this.original = original;
    }

    @Override
    public int getSpanSize(int position) {
        int starts = list.getStartViewsCount();
        int inner = list.getAdapter().getItemCount() - starts - list.getEndViewsCount();
        if (position < starts || position >= starts + inner) {
            return layout.getSpanCount();
        }
        return original == null ? 1 : original.getSpanSize(position - starts);
    }
}
