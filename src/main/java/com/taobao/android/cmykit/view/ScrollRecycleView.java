/*
 * Adds isSlideToBottom to RecyclerView, which reports whether vertical scrolling has reached the
 * end of the content; onScrolled calls it on each scroll.
 */
package com.taobao.android.cmykit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ScrollRecycleView extends RecyclerView {
    public interface BottomCallback{
    }
    private BottomCallback mOnBottomCallback;

    public void setOnBottomCallback(BottomCallback onBottomCallback) {
        mOnBottomCallback = onBottomCallback;
    }

    public ScrollRecycleView(Context context) {
        this(context,null);
    }

    public ScrollRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScrollRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        isSlideToBottom();
    }

    /**
     * 是否滑动到底部
     */
    public boolean isSlideToBottom() {
        int scrollExtent = computeVerticalScrollExtent();
        int scrollRange = computeVerticalScrollRange();
        int scrollOffset = computeVerticalScrollOffset();
        return (scrollExtent + scrollOffset) >= scrollRange;
    }
}
