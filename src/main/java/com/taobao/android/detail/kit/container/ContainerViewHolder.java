package com.taobao.android.detail.kit.container;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The gallery list's holder of one page's view, bound to the page's view model.
 */
public abstract class ContainerViewHolder extends RecyclerView.ViewHolder {

    private SubItemViewModel viewModel;

    public ContainerViewHolder(View itemView) {
        super(itemView);
    }

    public void bindViewModel(SubItemViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public View getContentView() {
        return itemView;
    }
}
