// Stand-in for the DinamicX card rendering engine: the scroller layout node (a scrolling list of child nodes).
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.android.dinamicx.view.DXNativeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class s extends DXWidgetNode {

    /** The adapter of the node's list. */
    public static class c {

        /** The holder of one item's view. */
        public static class a_2 extends RecyclerView.ViewHolder {
            public a_2(View itemView) {
                super(itemView);
            }
        }
    }

    /** Scroll listener the node puts on its recycler view. */
    public static class b extends RecyclerView.OnScrollListener {
    }

    /** The item template node. */
    public DXWidgetNode e;

    /** The item nodes, one per page or cell. */
    public List<DXWidgetNode> f = new ArrayList<>();

    private int scrollOffset;

    private boolean scrollPending;

    /** Scrolls the node's list to the given horizontal offset in pixels when it is rendered. */
    public void c(int offset) {
        this.scrollOffset = offset;
        this.scrollPending = true;
    }

    /** The horizontal offset last set through c(int). */
    public int c() {
        return scrollOffset;
    }

    /** The scroll listener of the node's view; null for none. */
    public b d() {
        return null;
    }

    @Override
    protected View onCreateView(Context context) {
        return new DXNativeRecyclerView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (scrollPending && scrollOffset != 0 && view instanceof RecyclerView) {
            ((RecyclerView) view).scrollBy(scrollOffset, 0);
        }
        scrollPending = false;
        b listener = d();
        if (listener != null && view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(listener);
        }
    }
}
