// Stand-in for the DinamicX card rendering engine: the slider layout node (pages of child nodes).
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;

public class t extends s {

    /** Whether the slider turns its pages by itself. */
    protected boolean autoScroll;

    private int currentIndex;

    public boolean a() {
        return autoScroll;
    }

    /** Remembers the page shown. */
    public void b(int index) {
        this.currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected View onCreateView(Context context) {
        return new DXNativeAutoLoopRecyclerView(context);
    }
}
