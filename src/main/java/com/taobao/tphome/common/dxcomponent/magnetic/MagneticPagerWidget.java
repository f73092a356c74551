/*
 * Provides a DinamicX widget node that shows pages in a MagneticRecyclerView and reports the
 * selected page as an IndexChangeEvent. The attribute setters store item width, loop mode and a
 * starting page, and onClone copies them into clones. onRenderView attaches a PageChangeListener
 * and moves the view to a starting index. PageScrollListener, returned from d(), turns settled
 * scrolls and starting drags into positions and passes them to that listener. The listener maps
 * looped positions back into the page range and posts the event.
 */
package com.taobao.tphome.common.dxcomponent.magnetic;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.android.dinamicx.u;
import com.taobao.android.dinamicx.exception.DXExceptionUtil;
import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.android.dinamicx.widget.s;
import com.taobao.android.dinamicx.widget.t;
import app.support.DiagnosticLog;
import app.support.IndexChangeEvent;

public class MagneticPagerWidget extends t {

    public static final long DXHOMEARCHPAGESLIDERLAYOUT_HOMEARCHPAGESLIDERLAYOUT = -2635630447416170851L;

    public static final long DXHOMEARCHPAGESLIDERLAYOUT_ITEMWIDTH = -5480582194049152328L;

    private int initialIndex;

    private String itemWidth;

    private boolean loop;

    /**
     * These static accessors let the nested listener classes read loop mode and node e through a
     * widget reference.
     */
    public static boolean isLoop(MagneticPagerWidget widget) {
        return widget.loop;
    }

    public static DXWidgetNode getPagerNode(MagneticPagerWidget widget) {
        return widget.e;
    }

    public static DXWidgetNode getItemNode(MagneticPagerWidget widget) {
        return widget.e;
    }

    @Override
    public DXWidgetNode build(Object o) {
        return new MagneticPagerWidget();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // A null or differently typed source returns before super.onClone runs, so not even base
        // state is copied.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof MagneticPagerWidget)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        MagneticPagerWidget widget = (MagneticPagerWidget)dxWidgetNode;
        this.itemWidth = widget.itemWidth;
        this.loop = widget.loop;
        initialIndex = widget.initialIndex;
    }

    @Override
    public View onCreateView(Context context) {
        return new MagneticRecyclerView(context);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (!(view instanceof MagneticRecyclerView)) {
            return;
        }
        MagneticRecyclerView recyclerView = (MagneticRecyclerView)view;
        // Loop mode, initialIndex and f are read from the node returned by c(), not from this, so
        // that node's attribute values decide the start page.
        MagneticPagerWidget widget = (MagneticPagerWidget)getDXRuntimeContext().c();
        // The page count is captured once here, so the modulo in PageChangeListener keeps using it
        // until the next render creates a new listener.
        recyclerView.setOnPageChangeListener(new PageChangeListener(widget, widget.f.size()));
        int computedIndex = computeLoopIndex(widget, widget.initialIndex);
        recyclerView.setCurrentIndex(computedIndex);
    }

    /**
     * Without looping the start page is used unchanged; with looping it is pushed far forward by a
     * whole number of pages, and an empty page list gives 0.
     */
    private int computeLoopIndex(MagneticPagerWidget widget, int value) {
        int size = 0;
        if (widget.f != null) {
            size = widget.f.size();
        }

        int computedIndex = value;
        if (widget.loop) {
            //循环模式下，将初始位置偏移页数的整数倍
            if (size == 0) {
                computedIndex = 0;
            } else {
                // The offset is an exact multiple of size, so position % size still gives the
                // requested page: with 3 pages, 536870911 / 3 = 178956970, times 3 = 536870910,
                // and start page 1 becomes 536870911, which is 1 modulo 3.
                int middle = 536870911 / size;
                computedIndex += (middle * size);
            }
        }
        return computedIndex;
    }

    @Override
    public s.b d() {
        return new PageScrollListener();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onSetStringAttribute(long index, String value) {
        if (index == DXHOMEARCHPAGESLIDERLAYOUT_ITEMWIDTH) {
            this.itemWidth = value;
        } else {
            super.onSetStringAttribute(index, value);
        }
    }

    @Override
    public void onSetIntAttribute(long index, int value) {
        // The base setter runs for every id, including the two handled below.
        super.onSetIntAttribute(index, value);
        // 循环属性
        if (index == -3537170322378136036L) {
            // Any non-zero value turns looping on.
            this.loop = (value != 0);
        // 初始位置属性
        } else if (index == 7816489696776271262L) {
            // Negative start pages are clamped, so -2 becomes 0; nothing here checks the value
            // against the page count.
            initialIndex = Math.max(0, value);
        }
    }

    public static class WidgetFactory implements x {
        @Override
        public DXWidgetNode build(Object o) {
            return new MagneticPagerWidget();
        }
    }

    public static class PageChangeListener implements DXNativeAutoLoopRecyclerView.b {
        /**
         * One event instance is reused, and its index is overwritten on each callback, so a
         * receiver that keeps the object sees later values.
         */
        private IndexChangeEvent event = new IndexChangeEvent(-8975195222378757716L);

        private MagneticPagerWidget pager;

        private int pageCount;

        public PageChangeListener(MagneticPagerWidget pager, int pageCount) {
            this.pager = pager;
            this.pageCount = pageCount;
        }

        @Override
        public void a(int i) {
            // With no pages the modulo below would divide by zero, so the callback ends here.
            if (pageCount == 0) {return;}

            u dxRuntimeContext = pager.getDXRuntimeContext();
            if (dxRuntimeContext == null) {return;}

            MagneticRecyclerView nativeAutoLoopRecyclerView = (MagneticRecyclerView)dxRuntimeContext.q();
            // When q() yields no view, the thread name, the state of c() and its reference node,
            // and the call stack are logged, and the callback returns without posting any event.
            if (nativeAutoLoopRecyclerView == null) {

                pager.getReferenceNode();
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("thread info:");
                    stringBuilder.append(Thread.currentThread().getName());
                    DXWidgetNode expandedWT = dxRuntimeContext.c();
                    if (expandedWT != null) {
                        stringBuilder.append("expandedWT != null\n ");
                        DXWidgetNode flatten = expandedWT.getReferenceNode();
                        if (flatten == null) {
                            stringBuilder.append("flatten == null");
                        }
                    } else {
                        stringBuilder.append("expandedWT == null\n ");
                    }

                    // A new Throwable is created only to capture the current call stack, which is
                    // written one frame per line as class#method #line.
                    Throwable throwable = new Throwable();
                    StackTraceElement[] trace = throwable.getStackTrace();
                    if (trace != null) {
                        for (int j = 0; j < trace.length; j++) {
                            stringBuilder.append(
                                trace[j].getClassName() + "#" + trace[j].getMethodName() + " #" + trace[j].getLineNumber() + "\n");
                        }
                    }

                    DiagnosticLog.log(stringBuilder.toString());
                } catch (Throwable e) {
                    // Failures while building the diagnostic text are printed and swallowed, so
                    // this path does not throw out of the page callback.
                    DXExceptionUtil.printStack(e);
                }
                return;
            }

            // Looped positions are folded into the page range: with 3 pages, position 536870912
            // gives index 2.
            if (MagneticPagerWidget.isLoop(pager)) {
                event.index = i % pageCount;

            } else {
                event.index = i;
            }
            // The event goes first to node e when it is set, then b is called with the index, and
            // finally the pager posts the same event itself.
            if (MagneticPagerWidget.getPagerNode(pager) != null) {
                MagneticPagerWidget.getItemNode(pager).postEvent(event);
            }

            pager.b(event.index);
            pager.postEvent(event);
        }
    }

    public static class PageScrollListener extends s.b {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
            super.onScrollStateChanged(recyclerView, scrollState);

            // Assumes a LinearLayoutManager; any other layout manager type throws
            // ClassCastException here.
            LinearLayoutManager lm = (LinearLayoutManager)recyclerView.getLayoutManager();
            int first = lm.findFirstVisibleItemPosition();
            int end = lm.findLastVisibleItemPosition();

            MagneticRecyclerView view = (MagneticRecyclerView)recyclerView;
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // 滚动到最后了
                if (!recyclerView.canScrollHorizontally(1)) {
                    // At the right end the last visible position becomes current, because the
                    // final page may never become the first visible item; the listener is called
                    // even when the index did not change.
                    if (view.getOnPageChangeListener() != null) {
                        view.setCurrentIndex(end);
                        view.getOnPageChangeListener().a(end);
                    }
                } else if (view.getCurrentIndex() != first) {
                    // Otherwise the first visible item becomes current, and the listener is called
                    // only when that changes the index: first 3 with current 2 sets 3 and calls
                    // a(3).
                    view.setCurrentIndex(first);
                    if (view.getOnPageChangeListener() != null) {
                        view.getOnPageChangeListener().a(first);
                    }
                }
            } else {
                // 开始拖动且只显示前两项时，同步当前位置
                if (first == 0 && end == 1 && scrollState == 1) {
                    // A drag (state 1, SCROLL_STATE_DRAGGING) that starts while items 0 and 1 are
                    // visible resets the current index to 0 and notifies the listener.
                    view.setCurrentIndex(first);
                    if (view.getOnPageChangeListener() != null) {
                        view.getOnPageChangeListener().a(first);
                    }
                }
            }
        }
    }
}
