/*
 * Scrolls a RecyclerView that uses a VirtualLayoutManager so the item at a given position ends up
 * with its top at offset pixels. The constructor records the scroll direction from the first
 * visible item. run either corrects a visible item's top with scrollBy, or jumps to the position
 * with scrollToPosition. Through postScroll it reruns itself on later animation frames until the
 * item's top stops changing or reaches offset.
 */
package com.taobao.tphome.item_detail.component;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * 根据传入positoin滚动到指定位置
 * 如果该position已经显示，滚动到指定位置后结束滚动
 * 如果position未显示，则滚动到该位置后再调整具体的Top
 */
public class ScrollToPositionTask implements Runnable {
    private RecyclerView recyclerView;
    private int position;
    private VirtualLayoutManager layoutManager;
    private int offset;
    private ScrollCallback2 callback;
    /**
     * Starts at MIN_VALUE so the first comparison never matches a real top.
     */
    private int lastTop = Integer.MIN_VALUE;
    private int halfHeight;
    private int direction = 1;

    //判断滚动方向，-1朝上，1朝下
    public ScrollToPositionTask(RecyclerView recyclerView, int position, int offset, ScrollCallback2 callback) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.offset = offset;
        this.callback = callback;
        if (this.recyclerView != null) {
            layoutManager = (VirtualLayoutManager) this.recyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            // With the first visible item at 10, position 3 gives -1 (upward) and position 20
            // gives 1 (downward).
            direction = first >= position ? -1 : 1;
        }
        halfHeight = this.recyclerView.getHeight() / 2;
    }

    @Override
    public void run() {
        if (recyclerView != null) {
            final int firstItem = layoutManager.findFirstVisibleItemPosition();
            final int lastItem = layoutManager.findLastVisibleItemPosition();
            boolean isVisible = position >= firstItem && position <= lastItem;

            //如果position已经可见
            if (isVisible) {
                View view = recyclerView.getLayoutManager().findViewByPosition(position);
                if (view != null) {
                    //直接滚动到指定距离
                    final int top = view.getTop();
                    // For top 300 and offset 100 this scrolls by 200, lifting the item to 100
                    // pixels from the top.
                    int dy = top - offset; //终点需要移动的距离

                    recyclerView.scrollBy(0, dy);
                    // Checked again on the next frame in case the scroll fell short. The loop
                    // stops once top equals offset or top no longer changes.
                    if (offset != top && top != lastTop) {
                        //动态检查是否需修正位置
                        lastTop = top;
                        postScroll();
                    } else if (callback != null) {
                        return;
                    }
                }
                return;
            }

            //如果position不可见，直接滚动到屏幕位置
            if (direction == -1) {
                recyclerView.scrollToPosition(position);
            } else {
                recyclerView.scrollToPosition(position);
                postScroll();
            }
        }
    }

    public void postScroll() {
        if (recyclerView != null) {
            // postOnAnimation queues this same task for the next animation frame, so each pass
            // sees the layout left by the previous scroll.
            ViewCompat.postOnAnimation(recyclerView, this);
        }
    }

    public interface ScrollCallback2 {
    }
}
