/*
 * Shows the record modes as a horizontal RecyclerView in which the item the snap helper centres
 * becomes the selected mode. init builds the items and attaches RecordModeSnapHelper with this
 * view as its listener. Each time the helper computes a snap distance, onTargetViewFind reads the
 * mode key from the target view's tag and, if it changed, marks it selected and tells the
 * OnModeSelectedListener. Taps and setNext/setPreRecordMode go through the same calculation, so
 * each path to a new mode ends in that callback. init must run before the other methods, which use
 * the adapter, layout manager and snap helper.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RecordModeSelector extends RecyclerView implements RecordModeSnapHelper.SnapTargetListener, RecordModeAdapter.RecordModeClickListener {

    /**
     * Parallel to MODE_IDS: index i gives both the label and the key, and getRecordModeIndex
     * depends on this order.
     */
    private static final int[] MODE_NAME_RESIDS = {2131758227, 2131758228};
    private static final String[] MODE_IDS = {"record_mode_pic", "record_mode_video"};
    private LinearLayoutManager mLayoutManager;
    private OnModeSelectedListener mListener;
    private RecordModeSnapHelper mSnapHelper;
    private RecordModeAdapter mAdapter;
    private boolean mHideOthers;

    public RecordModeSelector(Context context) {
        super(context);
    }

    public RecordModeSelector(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(OnModeSelectedListener listener, String modeName, boolean hideOthers) {
        mListener = listener;
        mHideOthers = hideOthers;
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        mSnapHelper = new RecordModeSnapHelper();
        mSnapHelper.setTargetListener(this);
        mSnapHelper.attachToRecyclerView(this);

        List<RecordModeItem> items = new ArrayList<>();
        for (int i = 0; i < MODE_IDS.length; i++) {
            // With hideOthers, only the item matching modeName is kept, so an unknown name leaves
            // the list empty.
            if (mHideOthers && !MODE_IDS[i].equals(modeName)) {
                continue;
            }
            RecordModeItem item = new RecordModeItem();
            item.key = MODE_IDS[i];
            item.label = getContext().getString(MODE_NAME_RESIDS[i]);
            items.add(item);
        }
        mAdapter = new RecordModeAdapter(getContext(), items, this);
        mAdapter.setSelectedKey(modeName);
        setAdapter(mAdapter);
        // Shifts the first item by index times a margin dimension so the chosen mode starts in
        // place, e.g. video (index 1) gives offset -margin. Index 0 needs no shift.
        int record_mode_index = getRecordModeIndex(modeName);
        if (record_mode_index > 0) {
            final int margin = getContext().getResources().getDimensionPixelSize(2131166238);
            mLayoutManager.scrollToPositionWithOffset(0, -record_mode_index * margin);
        }
    }

    @Override
    public void onTargetViewFind(View targetView) {
        if (targetView == null) {
            return;
        }
        if (targetView.getTag() == null) {
            return;
        }
        String selectedKey = (String) targetView.getTag();
        // Reselecting the current key does nothing, so the listener hears only real changes.
        if (!selectedKey.equals(mAdapter.getSelectedKey())) {
            mAdapter.setSelectedKey(selectedKey);
            mAdapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onModeSelected(selectedKey);
            }
        }
    }

    @Override
    public void onRecordModeClicked(View target) {
        // The snap helper calls onTargetViewFind during this calculation, so the mode is selected
        // before the scroll finishes.
        int[] distanceToSnap = mSnapHelper.calculateDistanceToFinalSnap(mLayoutManager, target);
        if (distanceToSnap != null) {
            smoothScrollBy(distanceToSnap[0], 0);
        }
    }

    private int getRecordModeIndex(String modeName) {
        int index;
        for (index = 0; index < MODE_IDS.length; index++) {
            if (MODE_IDS[index].equals(modeName)) {
                break;
            }
        }
        // Returns MODE_IDS.length when the name is not found.
        return index;
    }

    public void setNextRecordMode() {
        // With hideOthers only one mode is listed, so stepping does nothing.
        if (mHideOthers) {
            return;
        }
        int index = getRecordModeIndex(mAdapter.getSelectedKey());
        setRecordModeByIndex(index + 1);
    }

    public void setPreRecordMode() {
        if (mHideOthers) {
            return;
        }
        int index = getRecordModeIndex(mAdapter.getSelectedKey());
        setRecordModeByIndex(index - 1);
    }

    private void setRecordModeByIndex(int index) {
        // Out-of-range indexes are ignored, e.g. stepping forward from video gives 2 and nothing
        // happens.
        if (index >= 0 && index < MODE_IDS.length) {
            onRecordModeClicked(mLayoutManager.findViewByPosition(index + 1));
        }
    }

    interface OnModeSelectedListener {
        void onModeSelected(String modeName);
    }
}
