package app.support;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * The message list's swipe helper: rows open their delete button by a left swipe, and reset closes
 * the open one.
 */
public class RecyclerHelper extends ItemTouchHelper {
    private final SwipeActionCallback callback;

    public RecyclerHelper(SwipeActionCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public void reset() {
        callback.close();
    }
}
