/*
 * Adds item press and tap handling to a RecyclerView as an OnItemTouchListener. The constructor
 * stores the caller's ItemTapCallback and builds a GestureDetector around a GestureListener that
 * points back to this object. Every intercepted touch event is passed to that detector, whose
 * listener reads the callback through the static getCallback accessor. Each method forwards its
 * call to the static $ipChange dispatcher when one is set.
 */
package com.taobao.tphome.search.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public static transient volatile IpChange $ipChange;
    /**
     * May be null; GestureListener then handles no taps or presses.
     */
    private ItemTapCallback callback;
    private GestureDetector gestureDetector;

    /**
     * onItemPress is called on touch down; onItemClick is called on a single tap and receives the
     * child's layout position.
     */
    public interface ItemTapCallback {
        void onItemClick(View view, int position);

        void onItemPress(View view);
    }

    /**
     * Static accessor that lets GestureListener read the private field; a null callback is
     * returned unchanged.
     */
    public static ItemTapCallback getCallback(RecyclerTouchListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ItemTapCallback) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/search/view/a;)Lcom/taobao/tphome/search/view/a$a;",
                    new Object[]{listener});
        }
        return listener.callback;
    }

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, ItemTapCallback callback2) {
        this.callback = callback2;
        // The GestureListener receives this instance rather than the callback itself, so it reads
        // the field at each event.
        this.gestureDetector = new GestureDetector(context, new GestureListener(this, recyclerView));
    }

    @Override // android.support.v7.widget.RecyclerView.OnItemTouchListener
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        IpChange ipChange = $ipChange;
        // The detector's result decides interception: returning true makes RecyclerView send the
        // rest of the gesture to onTouchEvent instead of handling it normally.
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("onInterceptTouchEvent.(Landroid/support/v7/widget/RecyclerView;Landroid/view/MotionEvent;)Z", new Object[]{this, recyclerView, e})).booleanValue() : this.gestureDetector.onTouchEvent(e);
    }

    @Override // android.support.v7.widget.RecyclerView.OnItemTouchListener
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onTouchEvent.(Landroid/support/v7/widget/RecyclerView;Landroid/view/MotionEvent;)V", new Object[]{this, recyclerView, e});
        }
    }

    @Override // android.support.v7.widget.RecyclerView.OnItemTouchListener
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRequestDisallowInterceptTouchEvent.(Z)V", new Object[]{this, new Boolean(disallowIntercept)});
        }
    }
}
