/*
 * Gives the cart's recycler view its layout manager, built on the activity that the builder was
 * given.
 */
package app.support;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The cart list's layout: one vertical column.
 */
public class CartLayoutBuilder {

    private final Activity activity;

    public CartLayoutBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new top-to-bottom, non-reversed manager, and one manager can be attached
     * to only one recycler view at a time.
     */
    public RecyclerView.LayoutManager build(RecyclerView recyclerView) {
        return new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
    }
}
