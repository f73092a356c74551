// Stand-in for the Ultron view framework's list holder (com.alibaba.android.ultron.vfw.viewholder.g): a RecyclerView
// holder around a component view holder, which binds the component.
package com.alibaba.android.ultron.vfw.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.android.ultron.common.model.IDMComponent;

public class g extends RecyclerView.ViewHolder {

    private final a_2 holder;

    public g(View itemView, a_2 holder) {
        super(itemView);
        this.holder = holder;
    }

    public void a(IDMComponent component) {
        if (holder != null) {
            holder.onBindData(component);
        }
    }
}
