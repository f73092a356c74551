// Stand-in for the nested-scroll library's outer list (com.taobao.nestedscroll.recyclerview): a plain
// RecyclerView; no inner list scrolls inside it here.
package com.taobao.nestedscroll.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ParentRecyclerView extends RecyclerView {

    public ParentRecyclerView(Context context) {
        super(context);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
