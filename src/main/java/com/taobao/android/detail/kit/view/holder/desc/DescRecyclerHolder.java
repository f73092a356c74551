/*
 * Binds a WearInfoViewModel to one reused block with a title over a horizontally scrolling
 * RecyclerView. On every bindView it sets the title, then attaches a new horizontal
 * WrapContentLinearLayoutManager and a new WearInfoAdapter over model.wearInfoItems. These replace
 * the manager and adapter from any earlier bind.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.WearInfoViewModel;

import app.support.WearInfoAdapter;
import app.support.WrapContentLinearLayoutManager;

public class DescRecyclerHolder extends BaseDescHolder {

    private LinearLayout rootView7;
    private TextView titleText;
    private RecyclerView itemList;

    @Override
    protected boolean isHidden(BaseViewModel data) {
        return isDataMissing((com.taobao.android.detail.sdk.vmodel.desc.WearInfoViewModel) data);
    }

    @Override
    protected View createView(BaseViewModel data) {
        return getView((com.taobao.android.detail.sdk.vmodel.desc.WearInfoViewModel) data);
    }

    @Override
    protected void bindData(BaseViewModel data) {
        bindView((WearInfoViewModel) data);
    }

    public DescRecyclerHolder(Activity activity) {
        super(activity);

        rootView7 = (LinearLayout) View.inflate(activity, 2131493243, null);
        titleText = (TextView) rootView7.findViewById(2131362754);
        itemList = (RecyclerView) rootView7.findViewById(2131366975);
    }

    /**
     * Returns the single root inflated in the constructor for every model.
     */
    protected View getView(com.taobao.android.detail.sdk.vmodel.desc.WearInfoViewModel model) {
        return rootView7;
    }

    protected void bindView(com.taobao.android.detail.sdk.vmodel.desc.WearInfoViewModel model) {
        titleText.setText(model.title);

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity);
        // Set before the manager is attached, so the list lays out its items in a row from the
        // start.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemList.setLayoutManager(linearLayoutManager);
        itemList.setAdapter(new WearInfoAdapter(activity, model.wearInfoItems));
    }

    /**
     * Returns false for every model, so isHidden never hides this card, even when wearInfoItems is
     * null or empty.
     */
    protected boolean isDataMissing(com.taobao.android.detail.sdk.vmodel.desc.WearInfoViewModel data) {
        return false;
    }

}
