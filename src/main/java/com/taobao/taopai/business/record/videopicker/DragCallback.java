/*
 * Lets the user reorder a horizontal list of videos by long-press dragging: ItemTouchHelper asks
 * this callback which moves are allowed, each move is passed to VideoListAdapter.moveItem, and the
 * held item is enlarged while dragged and restored when released.
 */
package com.taobao.taopai.business.record.videopicker;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖拽
 */
public class DragCallback extends ItemTouchHelper.Callback {
    RecyclerView.ViewHolder selectedHolder;
    private VideoListAdapter adapter;

    public DragCallback(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Only horizontal drags are allowed; the left swipe flag has no effect because
        // isItemViewSwipeEnabled returns false.
        final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = ItemTouchHelper.LEFT;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was accepted; the adapter hands the swap
        // to the hosting activity.
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            selectedHolder = viewHolder;
            viewHolder.itemView.setScaleX(1.1f);
            viewHolder.itemView.setScaleY(1.1f);
        }
        // ItemTouchHelper reports the idle state with a null holder, so the holder saved when the
        // drag started is needed to undo the 1.1 scale.
        if (selectedHolder!=null&&actionState== ItemTouchHelper.ACTION_STATE_IDLE){
            selectedHolder.itemView.setScaleX(1f);
            selectedHolder.itemView.setScaleY(1f);
            selectedHolder=null;
        }
    }
}
