// Stand-in for the Ultron view framework's popup list layout (com.alibaba.android.ultron.vfw.popupwindow.a): a
// vertical list layout whose scrolling can be switched off.
package com.alibaba.android.ultron.vfw.popupwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class a_2 extends LinearLayoutManager {

    private boolean scrollable = true;

    public a_2(Context context) {
        super(context);
    }

    public void a(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollable && super.canScrollVertically();
    }
}
