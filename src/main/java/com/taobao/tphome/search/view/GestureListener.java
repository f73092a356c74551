/*
 * Turns gesture-detector callbacks into item events for a RecyclerView. A RecyclerTouchListener
 * creates one instance and feeds it touch events through its GestureDetector. On a press or a
 * single tap, the touched child is found from the event's coordinates and handed to the callback,
 * which is fetched fresh each time through RecyclerTouchListener.getCallback. Each overridden
 * method first checks the static $ipChange field; when that field holds an IpChange, the call and
 * its arguments go to ipc$dispatch and the method's own body is skipped.
 */
package com.taobao.tphome.search.view;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * While this stays null, every method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    public final RecyclerView recyclerView;
    public final RecyclerTouchListener touchListener;

    public GestureListener(RecyclerTouchListener touchListener, RecyclerView recyclerView2) {
        this.touchListener = touchListener;
        this.recyclerView = recyclerView2;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public boolean onSingleTapUp(MotionEvent e) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onSingleTapUp.(Landroid/view/MotionEvent;)Z", new Object[]{this, e})).booleanValue();
        }
        // findChildViewUnder returns null when the touch lands on no child, for example in padding
        // or in the empty space below the last item.
        View child = this.recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || RecyclerTouchListener.getCallback(this.touchListener) == null) {
            return false;
        }
        // The position comes from getChildLayoutPosition, so it is the child's place in the
        // current layout.
        RecyclerTouchListener.getCallback(this.touchListener).onItemClick(child, this.recyclerView.getChildLayoutPosition(child));
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public boolean onDown(MotionEvent e) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onDown.(Landroid/view/MotionEvent;)Z", new Object[]{this, e})).booleanValue();
        }
        View child = this.recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || RecyclerTouchListener.getCallback(this.touchListener) == null) {
            // Falls back to the superclass result, which is false for SimpleOnGestureListener, so
            // a press on empty space is not claimed.
            return super.onDown(e);
        }
        RecyclerTouchListener.getCallback(this.touchListener).onItemPress(child);
        // This true value goes back through the detector to
        // RecyclerTouchListener.onInterceptTouchEvent.
        return true;
    }

    // Routes hot-patched calls to the superclass implementation by method signature hash.
    public static Object ipc$super(GestureListener listener, String s, Object... os) throws InstantReloadException {
        if (s.hashCode() != 587072321) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    s, Integer.valueOf(s.hashCode()), "com/taobao/tphome/search/view/a$1"));
        }
        // Only the onDown signature is handled here; any other string has already thrown above.
        boolean onDown = listener.super$onDown((MotionEvent) os[0]);
        return new Boolean(onDown);
    }

    /**
     * Lets the static ipc$super reach the superclass onDown, which super can only do from an
     * instance method.
     */
    private boolean super$onDown(MotionEvent p0) {
        return super.onDown(p0);
    }
}
