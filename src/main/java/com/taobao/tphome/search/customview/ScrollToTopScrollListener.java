/*
 * Per-list scroll listener that shows or hides the owning back-to-top view as a list moves away
 * from or back to its first item. It flips the owner's mapState entry for that list, so each
 * change happens once per crossing rather than on every scroll callback.
 */
package com.taobao.tphome.search.customview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScrollToTopScrollListener extends RecyclerView.OnScrollListener {

    public final ScrollToTopView owner;

    public ScrollToTopScrollListener(ScrollToTopView scrollToTopView) {
        owner = scrollToTopView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast is unconditional, so the list must use a LinearLayoutManager or a subclass. The
        // position is -1 when no item is fully visible, which falls to the else branch.
        int firstItem = ((LinearLayoutManager)recyclerView.getLayoutManager())
                .findFirstCompletelyVisibleItemPosition();
        if (firstItem > 0) {
            // A stored true means the button is hidden. For example, a first fully visible item of
            // 3 with a stored true shows the button and stores false.
            if (owner.mapState != null && owner.mapState.get(recyclerView) != null
                    && owner.mapState.get(recyclerView)) {
                owner.setVisibility(View.VISIBLE);
                owner.mapState.put(recyclerView, false);
            }
        } else {
            // A null entry, as for an unbound list or after release, leaves visibility untouched.
            if (owner.mapState != null && owner.mapState.get(recyclerView) != null
                    && !owner.mapState.get(recyclerView)) {
                owner.setVisibility(View.GONE);
                owner.mapState.put(recyclerView, true);
            }
        }
    }
}
