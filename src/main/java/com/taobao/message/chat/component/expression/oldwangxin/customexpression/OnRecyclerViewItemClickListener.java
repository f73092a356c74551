package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.view.View;

/** A tap on a cell of the custom expression grid. */
public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);
}
