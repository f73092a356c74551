package com.taobao.tphome.common.dxcomponent;

import android.content.Context;
import android.view.MotionEvent;

import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;

/**
 * The slider's recycler view. While the user touches it, the page timer stops, and it starts
 * again on release when the slider turns pages by itself.
 */
public class TPHDXNativeAutoLoopRecyclerView extends DXNativeAutoLoopRecyclerView {

    private final boolean autoScroll;

    public TPHDXNativeAutoLoopRecyclerView(Context context, boolean autoScroll) {
        super(context);
        this.autoScroll = autoScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopTimer();
        } else if (autoScroll && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            startTimer();
        }
        return super.dispatchTouchEvent(ev);
    }
}
