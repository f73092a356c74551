// Stand-in for the trade UI kit's wheel picker (com.taobao.android.trade.ui.widget.wheel): a plain wheel showing its current item; a tap moves it
// one item on (round when cyclic), as a finished scroll. It draws no wheel and takes no fling.
package com.taobao.android.trade.ui.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends TextView {
    private WheelViewAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = adapter == null ? 0 : adapter.getItemsCount();
                if (count == 0) {
                    return;
                }
                int next = currentItem + 1;
                setCurrentItem(cyclic ? next % count : Math.min(next, count - 1));
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        showCurrent();
    }

    /**
     * The count is ignored in this stub, which always shows one line of text, unlike a wheel
     * picker, which shows that many rows.
     */
    public void setVisibleItems(int count) {
        setLines(1);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Moves to the item (kept within the items); the listeners hear a change. */
    public void setCurrentItem(int index, boolean animated) {
        // The animated flag is ignored in this stub: it always jumps straight to the item. A wheel
        // picker can instead scroll to the item.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int item = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        int old = currentItem;
        currentItem = item;
        showCurrent();
        if (old != item) {
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, item);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void showCurrent() {
        setText(adapter == null || adapter.getItemsCount() == 0 ? "" : adapter.getItemText(currentItem));
    }
}
