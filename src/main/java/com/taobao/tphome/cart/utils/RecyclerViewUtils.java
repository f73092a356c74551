/*
 * Counts the rows on screen from a linear layout manager's first and last visible positions, or
 * otherwise falls back to the number of attached child views.
 */
package com.taobao.tphome.cart.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * How many of a list's rows are on screen.
 */
public class RecyclerViewUtils {

    public static int getVisibleItemCount(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            int first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            // With no visible row, first is -1 and the count is 0; first 3 and last 7 give 5.
            return first < 0 ? 0 : last - first + 1;
        }
        return recyclerView.getChildCount();
    }
}
