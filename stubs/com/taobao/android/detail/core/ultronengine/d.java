// Stand-in for the detail SDK's Ultron component holder (com.taobao.android.detail.core.ultronengine): a view holder with the detail page's lifecycle and exposure calls.
package com.taobao.android.detail.core.ultronengine;

import com.alibaba.android.ultron.vfw.viewholder.a_2;

import app.support.wi;

public abstract class d extends a_2 {

    protected final wi componentCtx;

    public d(wi componentCtx) {
        this.componentCtx = componentCtx;
    }

    /** The page stops showing the holder. */
    public void e() {
    }

    /** The holder is shown: records its exposure (and, unless onlyTracker, its other bookkeeping). */
    public void b(boolean bookkeeping, boolean onlyTracker) {
    }
}
