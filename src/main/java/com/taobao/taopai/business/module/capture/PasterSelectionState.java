/*
 * Holds which sticker item is selected and coordinates selecting items that still need
 * downloading. A tap on an item that is already refreshed applies at once. A tap on an item not
 * yet refreshed becomes the single pending choice, which listens to that item and applies itself
 * once the item reports it is refreshed. Applying tells the old and new groups about the affected
 * rows and notifies observers of this object.
 */
package com.taobao.taopai.business.module.capture;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.Observable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.dlc.DlcContext;
import com.taobao.taopai.dlc.MaterialCategory;
import com.taobao.taopai.dlc.PasterGroup2;
import com.taobao.taopai.dlc.PasterItem;

/**
 * 贴纸选中状态, 负责协调选中状态更新
 */
public class PasterSelectionState extends BaseObservable {
    private final MaterialCategory dataSource;
    private final DlcContext host;

    /**
     * Mirror the selected fields below for an item still waiting on its download; a null
     * pendingItem means nothing is waiting.
     */
    private PasterGroup2 pendingListener;
    private PasterItem pendingItem;
    private int pendingPosition;

    // 下面三个字段需要同时修改
    private PasterGroup2 listener;
    private PasterItem selectedItem;
    private int position = RecyclerView.NO_POSITION;

    public PasterSelectionState(DlcContext host, MaterialCategory dataSource) {
        this.host = host;
        this.dataSource = dataSource;
    }

    public boolean isSelected(PasterItem item) {
        return this.selectedItem == item;
    }

    @Bindable
    public PasterItemBean getSelectedBean() {
        if (null != this.selectedItem) {
            return this.selectedItem.getItem();
        }
        return null;
    }

    /**
     * 选中特定contentItem
     */
    public void select(@NonNull PasterGroup2 group, @NonNull PasterItem item, int position) {
        if (item.isRefreshed()) {
            // 刚好是已经加载好的资源, 直接使用
            // An earlier pending item is cancelled first, so it cannot replace this selection
            // when it finishes refreshing later.
            setPending(null, null, RecyclerView.NO_POSITION);
            // Reselecting the current item changes nothing here, and applySelection also returns
            // early for the same item.
            if (isSelected(item) && item.getItem().itemId != null) {
                return;
            }
            applySelection(group, item, position);
        } else {
            // 挂起, 等待资源下载完成
            setPending(group, item, position);
        }
    }

    public void clear() {
        PasterGroup2 group = null;
        PasterItem item = null;
        int position = RecyclerView.NO_POSITION;
        // The pending cancel below still runs even when applySelection returned early.
        applySelection(group, item, position);
        // 取消等待操作
        setPending(group, item, position);
    }

    public MaterialCategory getDataSource() {
        return dataSource;
    }

    private void applySelection(@Nullable PasterGroup2 group,
                                @Nullable PasterItem item,
                                int position) {
        final PasterGroup2 oldListener = this.listener;
        final PasterItem oldSelected = this.selectedItem;
        final int oldPosition = this.position;
        // Identity check: the same object, including null over null, sends no group or property
        // notifications.
        if (oldSelected == item) {
            return;
        }

        // Fields are set before the groups are notified, so rows rebound during onChildChanged
        // already see the new answer from isSelected.
        this.listener = group;
        this.selectedItem = item;
        this.position = position;

        // 通知之前的Group项取消选中
        if (null != oldListener && null != oldSelected) {
            // The position saved when the old item was selected tells its group which row lost the
            // selection.
            oldListener.onChildChanged(oldSelected, oldPosition);
        }
        if (null != this.listener && null != this.selectedItem) {
            this.listener.onChildChanged(this.selectedItem, this.position);
        }
        // 通知选中贴纸属性变更
        notifyPropertyChanged(15);
    }

    private void setPending(@Nullable PasterGroup2 group,
                            @Nullable PasterItem item,
                            int position) {
        final PasterItem oldPending = this.pendingItem;
        if (null != oldPending) {
            // Only one item is ever pending: the previous one's callback is removed before the new
            // one is stored.
            oldPending.removeOnPropertyChangedCallback(changeListener);
        }
        this.pendingListener = group;
        this.pendingItem = item;
        this.pendingPosition = position;
        if (null != item) {
            item.addOnPropertyChangedCallback(changeListener);
            // The callback is attached before refresh starts, so a change reported during refresh
            // is not missed.
            item.refresh();
        }
    }

    private final Observable.OnPropertyChangedCallback changeListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            refreshPending();
        }
    };

    private void refreshPending() {
        final PasterItem pending = this.pendingItem;
        if (null == pending) {
            return;
        }
        // Changes reported before the download completes are ignored, and the item stays pending.
        if (!pending.isRefreshed()) {
            return;
        }

        PasterItem item = this.pendingItem;
        PasterGroup2 group = this.pendingListener;
        int position = this.pendingPosition;
        // Pending state is cleared first, which also detaches the callback from this item, before
        // the saved group, item and position become the selection.
        setPending(null, null, RecyclerView.NO_POSITION);
        applySelection(group, item, position);
    }
}
