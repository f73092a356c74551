package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.view.View;

/** A long press on a cell of the custom expression grid. */
public interface OnRecyclerViewItemLongClickListener {
    void onItemLongClick(View view, int position);
}
