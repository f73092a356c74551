package com.taobao.android.detail.core.detail.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ListView;

/**
 * The detail page's list of sections.
 */
public class DetailListView extends ListView {

    /** Told as the detail list scrolls; its kinds (such as the stay tracking) add what they hear. */
    public interface OnDetailScrollListener {
    }

    /** Told as the list's items come into view, take or lose the focus, and go out of view. */
    public interface OnItemStateListener {
        void onItemAppear(int position);

        void onItemFocused(int position);

        void onItemUnfocused(int position);

        void onItemDisappear(int position, boolean isScrollingState);
    }

    /** Told of each scroll step: its direction (0 at the top, 1 down, -1 up) and its distance. */
    public interface OnScrollYDistanceChangeListener {
        void onScrollYDistanceChange(int direction, int distanceY);
    }

    private OnItemStateListener onItemStateListener;
    private OnScrollYDistanceChangeListener onScrollYDistanceChangeListener;
    private int firstShown = -1;
    private int lastShown = -1;

    public DetailListView(Context context) {
        super(context);
    }

    public void setOnItemStateListener(OnItemStateListener listener) {
        this.onItemStateListener = listener;
    }

    public void setOnScrollYDistanceChangeListener(OnScrollYDistanceChangeListener listener) {
        this.onScrollYDistanceChangeListener = listener;
    }

    /** The page's container scrolled by deltaY while this list is shown. */
    public void onScroll(int deltaY) {
        if (onScrollYDistanceChangeListener != null) {
            int direction = deltaY == 0 ? 0 : (deltaY > 0 ? 1 : -1);
            onScrollYDistanceChangeListener.onScrollYDistanceChange(direction, deltaY);
        }
        updateItemStates();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updateItemStates();
    }

    /** Tells the item listener of the items that came into view and went out of it. */
    private void updateItemStates() {
        if (onItemStateListener == null || getAdapter() == null) {
            return;
        }
        int first = getChildCount() == 0 ? -1 : getFirstVisiblePosition();
        int last = getChildCount() == 0 ? -1 : getLastVisiblePosition();
        for (int position = firstShown; position >= 0 && position <= lastShown; position++) {
            if (position < first || position > last) {
                onItemStateListener.onItemDisappear(position, true);
            }
        }
        for (int position = first; position >= 0 && position <= last; position++) {
            if (position < firstShown || position > lastShown) {
                onItemStateListener.onItemAppear(position);
            }
        }
        firstShown = first;
        lastShown = last;
    }

    /** Back to the top, before a new adapter is set. */
    public void reset() {
        setSelection(0);
        firstShown = -1;
        lastShown = -1;
    }
}
