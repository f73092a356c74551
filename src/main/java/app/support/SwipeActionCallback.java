package app.support;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * A left swipe on a conversation row slides its content aside and leaves the delete button open
 * under it; other rows don't swipe. Only one row is open at a time.
 */
public class SwipeActionCallback extends ItemTouchHelper.Callback {
    private RecyclerView recyclerView;
    private ConversationRowHolder openHolder;

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        this.recyclerView = recyclerView;
        return viewHolder instanceof ConversationRowHolder ? makeMovementFlags(0, ItemTouchHelper.LEFT) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        close();
        openHolder = (ConversationRowHolder) viewHolder;
        openHolder.clickArea.setTranslationX(-openHolder.leadingIconView.getWidth());
    }

    /** Moves only the row's content, as far as the delete button is wide. */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        ConversationRowHolder holder = (ConversationRowHolder) viewHolder;
        if (holder != openHolder) {
            holder.clickArea.setTranslationX(Math.max(dX, -holder.leadingIconView.getWidth()));
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder != openHolder) {
            ((ConversationRowHolder) viewHolder).clickArea.setTranslationX(0);
        }
    }

    /** Closes the open row and hands it back to the list, so it can be swiped again. */
    public void close() {
        if (openHolder == null) {
            return;
        }
        ConversationRowHolder holder = openHolder;
        openHolder = null;
        holder.clickArea.setTranslationX(0);
        int position = holder.getAdapterPosition();
        if (recyclerView != null && recyclerView.getAdapter() != null && position != RecyclerView.NO_POSITION) {
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    }
}
