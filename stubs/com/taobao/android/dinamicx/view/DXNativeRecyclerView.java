// Stand-in for the DinamicX card rendering engine: the recycler view of list and scroller nodes.
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class DXNativeRecyclerView extends RecyclerView {

    private int scrolledX;

    public DXNativeRecyclerView(Context context) {
        super(context);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledX += dx;
    }

    public int getScrolledX() {
        return scrolledX;
    }
}
