/*
 * Lays out the song-list section in code as a vertical stack: a bold white title above a
 * horizontally scrolling ExposureDetectRecyclerView. The caller supplies the adapter and the
 * exposure listener, and both are attached during construction. The view holds no data of its own.
 * The presenter that created it fills the adapter and switches its visibility.
 */
package com.taobao.taopai.business.music.tab.songlist;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.support.DensityUtil2;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView;

import app.support.ScreenUtil;

public class MusicSongListView extends LinearLayout {

    public MusicSongListView(Context context, RecyclerView.Adapter adapter, ExposureDetectRecyclerView.OnItemExposureListener exposureListener) {
        super(context);
        initView(adapter, exposureListener);
    }

    private void initView(RecyclerView.Adapter adapter, ExposureDetectRecyclerView.OnItemExposureListener exposureListener) {
        // Children stack in the order they are added, so the title has to be added before the list
        // to appear above it.
        setOrientation(VERTICAL);
        addTitleView();
        addRecycleView(adapter, exposureListener);
    }

    private void addTitleView() {
        TextView titleTv = new TextView(getContext());
        titleTv.setTextSize(18);
        // Fake bold thickens the strokes of the current typeface instead of switching to a bold
        // font.
        titleTv.getPaint().setFakeBoldText(true);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setText(getContext().getResources().getString(2131758186));
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        params.topMargin = ScreenUtil.dpToPx(getContext(), 40f);
        params.leftMargin = ScreenUtil.dpToPx(getContext(), 15f);
        params.bottomMargin = ScreenUtil.dpToPx(getContext(), 24f);
        addView(titleTv, params);
    }

    private void addRecycleView(RecyclerView.Adapter adapter, ExposureDetectRecyclerView.OnItemExposureListener exposureListener) {
        ExposureDetectRecyclerView recyclerView = new ExposureDetectRecyclerView(getContext());
        // Item exposure events go to the listener the caller supplied.
        recyclerView.setOnItemExposureListener(exposureListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal, so the tiles, each a third of the usable screen width, sit in one row that
        // scrolls sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Full width with wrapped height, so the row is as tall as its tiles. The first tile
        // starts after the 15 dp left margin.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil2.dpToPx(getContext(), 15f);
        params.bottomMargin = DensityUtil2.dpToPx(getContext(), 20f);
        addView(recyclerView, params);
    }
}
