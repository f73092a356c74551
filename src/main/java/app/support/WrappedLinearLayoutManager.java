package app.support;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager that tells a WrapRecyclerView how far the list is shown, for its load-more.
 */
public class WrappedLinearLayoutManager extends LinearLayoutManager implements CountProvider {

    public WrappedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * The adapter position of the last row on screen; -1 while none is.
     */
    @Override
    public int getCount() {
        return findLastVisibleItemPosition();
    }
}
