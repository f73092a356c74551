/*
 * Relays each observable list change to the matching RecyclerView adapter notification, keeping
 * positions and counts. A whole-list change becomes notifyDataSetChanged. A block move is split
 * into single-item moves in an order that keeps every index valid.
 */
package app.support;

import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;

/**
 * Forwards list change events to a RecyclerView adapter.
 *
 * @param <T> the observed list type
 */
public class RecyclerAdapterObserver<T extends ObservableList> extends ObservableList.OnListChangedCallback<T> {
    private final RecyclerView.Adapter adapter;

    public RecyclerAdapterObserver(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(T sender) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(T sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(T sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(T sender, int fromPosition, int toPosition, int itemCount) {
        // A block move is sent as single moves in a safe order. Moving up (from > to) goes front
        // to back; for example, from 5 to 2 with 2 items sends 5→2, then 6→3. Moving down goes
        // back to front; from 2 to 5 with 2 items sends 3→6, then 2→5, so the earlier item's
        // position is not shifted before it moves.
        if (fromPosition > toPosition) {
            for (int i = 0; i < itemCount; ++i) {
                adapter.notifyItemMoved(fromPosition + i, toPosition + i);
            }
        } else {
            for (int i = itemCount - 1; i >= 0; --i) {
                adapter.notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    }

    @Override
    public void onItemRangeRemoved(T sender, int positionStart, int itemCount) {
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
