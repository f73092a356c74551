/*
 * Listens to an observable list and reacts to every kind of change the same way: a full
 * notifyDataSetChanged on the pager adapter. The position and count arguments are ignored because
 * a pager adapter has no per-range notifications. Register it on the list that backs the adapter
 * so the pages are rebuilt whenever that list changes.
 */
package app.support;

import android.databinding.ObservableList;
import android.support.v4.view.PagerAdapter;

/**
 * Refreshes a pager adapter on any list change.
 *
 * @param <T> the observed list type
 */
public class PagerAdapterObserver<T extends ObservableList> extends ObservableList.OnListChangedCallback<T> {
    private final PagerAdapter pagerAdapter;

    public PagerAdapterObserver(PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onChanged(T sender) {
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(T sender, int positionStart, int itemCount) {
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(T sender, int positionStart, int itemCount) {
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeMoved(T sender, int fromPosition, int toPosition, int itemCount) {
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(T sender, int positionStart, int itemCount) {
        pagerAdapter.notifyDataSetChanged();
    }
}
