/*
 * Before a cell view is mounted, walks its view tree and gives each RecyclerView found there a new
 * RefreshItemAnimator. A RecyclerView's own subtree is not searched, and each cell id is handled
 * once per listener instance.
 */
package com.taobao.android.cmykit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashSet;
import java.util.Set;

import com.taobao.android.cmykit.refresh.RefreshItemAnimator;

import app.support.AbstractCellListener;

/**
 * 辅助信息流设置recyclerview itemanimator
 */
public class RecyclerItemAnimatorSetter extends AbstractCellListener {

    /**
     * Ids are added only after a ViewGroup was processed and are never removed here. As a result,
     * a cell whose view is not a ViewGroup is checked again on every mount.
     */
    private Set<Long> mountedCellIds = new HashSet<>(50);

    @Override
    public void beforeMountView(BaseCell cell, View view) {
        if (mountedCellIds.contains(cell.j)) {
            return;
        }

        if (view instanceof ViewGroup) {
            applyItemAnimator((ViewGroup) view);
            mountedCellIds.add(cell.j);
        }
    }

    private void applyItemAnimator(ViewGroup viewGroup) {
        if (viewGroup.getChildCount() > 0) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                // A RecyclerView takes this first branch, so its own children are never searched
                // even though it is also a ViewGroup.
                if (child instanceof RecyclerView) {
                    ((RecyclerView) child).setItemAnimator(new RefreshItemAnimator());
                } else if (child instanceof ViewGroup) {
                    applyItemAnimator((ViewGroup) child);
                }
            }
        }
    }
}
