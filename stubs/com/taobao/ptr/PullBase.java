// Stand-in for the pull-to-refresh library (com.taobao.ptr): the pull container's base. It tells
// a child list that takes part in pulls (PullAdapter) when it is added or removed, and keeps the
// pull mode.
package com.taobao.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PullBase extends FrameLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    private Mode mode = Mode.BOTH;

    public PullBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof PullAdapter) {
            ((PullAdapter) child).onPullAdapterAdded(this);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child instanceof PullAdapter) {
            ((PullAdapter) child).onPullAdapterRemoved(this);
        }
    }
}
