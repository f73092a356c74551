/*
 * Before Tangram mounts a cell's view, finds a descendant tagged "TPScroller" and sets a true
 * boolean tag on it under a resource-id key; it does nothing when no such view exists.
 */
package com.taobao.android.cmykit.componentNew;

import android.view.View;

import com.tmall.wireless.tangram3.structure.BaseCell;

import app.support.AbstractCellListener;

public class ScrollerCell extends AbstractCellListener {
    @Override
    public void beforeMountView(BaseCell cell, View view) {
        super.beforeMountView(cell, view);
        View scroller = view.findViewWithTag("TPScroller");
        if (scroller == null) {
            return;
        }
        scroller.setTag(R.id.tag_list_view_has_img_as_primarytransitionname, true);
    }
}
