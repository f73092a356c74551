// Stand-in for the vlayout virtual layout library: com.alibaba.android.vlayout.VirtualLayoutManager.
package com.alibaba.android.vlayout;

/**
 * Lays items out as a plain LinearLayoutManager list, unlike vlayout, whose manager arranges them
 * through layout helpers.
 */
public class VirtualLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    private com.alibaba.android.vlayout.extend.b layoutListener;
    private com.alibaba.android.vlayout.extend.c performanceMonitor;
    private boolean canScrollVertically = true;

    public VirtualLayoutManager(android.content.Context context) {
        super(context);
    }

    public void a(com.alibaba.android.vlayout.extend.b listener) {
        this.layoutListener = listener;
    }

    public void a(com.alibaba.android.vlayout.extend.c monitor) {
        this.performanceMonitor = monitor;
    }

    /** Lets the list scroll vertically, or holds it still (false). */
    public void a(boolean canScroll) {
        this.canScrollVertically = canScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertically && super.canScrollVertically();
    }
}
