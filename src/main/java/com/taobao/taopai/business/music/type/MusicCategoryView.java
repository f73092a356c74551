/*
 * Lays out the category section as a bold white title above a two-column grid of the adapter's
 * items. The view keeps the adapter so that setVisibility can refuse to show the section while the
 * adapter is empty. A VISIBLE request becomes GONE when there are no items, and other values pass
 * through unchanged.
 */
package com.taobao.taopai.business.music.type;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.support.DensityUtil2;

import app.support.ScreenUtil;

public class MusicCategoryView extends LinearLayout {

    /**
     * Read by setVisibility. It is assigned in the constructor before initView runs.
     */
    private RecyclerView.Adapter mAdapter;

    public MusicCategoryView(Context context, RecyclerView.Adapter adapter) {
        super(context);
        mAdapter = adapter;
        initView(adapter);
    }

    private void initView(RecyclerView.Adapter adapter) {
        setOrientation(VERTICAL);
        addTitleView();
        addRecycleView(adapter);
    }

    private void addTitleView() {
        TextView categoryTv = new TextView(getContext());
        categoryTv.setTextSize(18);
        categoryTv.setTextColor(Color.WHITE);
        categoryTv.getPaint().setFakeBoldText(true);
        categoryTv.setText(getResources().getString(2131758188));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        params.topMargin = ScreenUtil.dpToPx(getContext(), 22f);
        params.leftMargin = ScreenUtil.dpToPx(getContext(), 15f);
        params.bottomMargin = ScreenUtil.dpToPx(getContext(), 10f);
        addView(categoryTv, params);
    }

    private void addRecycleView(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        // Two columns, filled left to right, so five categories take three rows and the last row
        // is half full.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil2.dpToPx(getContext(), 17f);
        addView(recyclerView, params);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            super.setVisibility((mAdapter != null && mAdapter.getItemCount() > 0) ? VISIBLE : GONE);
        } else {
            super.setVisibility(visibility);
        }
    }
}
