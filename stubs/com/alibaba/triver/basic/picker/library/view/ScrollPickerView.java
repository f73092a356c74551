// Stand-in for the mini-app kit's picker library: the scrolling column of a picker, a plain list whose adapter
// (app.support.ScrollPickerAdapter) keeps the selected row.
package com.alibaba.triver.basic.picker.library.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class ScrollPickerView extends RecyclerView {

    public ScrollPickerView(Context context) {
        super(context);
    }
}
