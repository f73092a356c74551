package com.alibaba.triver.ebiz.adapter;

import android.content.Context;

import com.alibaba.triver.ebiz.model.WlcPoiNearbyInfo;

import java.util.List;

/**
 * Places found for the keyword: paged keyword results, or the input tips shown while typing. A tip is only a
 * hint of a place, so a tap on one says so (fromHistory) and the chooser looks the place up by its id.
 */
public class KeyWordSearchAdapter extends TextListAdapter<WlcPoiNearbyInfo> {

    public interface OnKeyWordItemClickListener {
        void onItemClick(WlcPoiNearbyInfo nearbyInfo, int pos, boolean fromHistory);
    }

    private final OnKeyWordItemClickListener listener;
    private boolean showingTips;

    public KeyWordSearchAdapter(Context context, OnKeyWordItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Adds a page of keyword results (after tips, the results replace them). */
    public void addData(List<WlcPoiNearbyInfo> items) {
        if (showingTips) {
            data.clear();
            showingTips = false;
        }
        data.addAll(items);
    }

    public void setTipsData(List<WlcPoiNearbyInfo> tips) {
        showingTips = true;
        super.setData(tips);
    }

    @Override
    public void setData(List<WlcPoiNearbyInfo> items) {
        showingTips = false;
        super.setData(items);
    }

    @Override
    protected CharSequence getTitle(WlcPoiNearbyInfo item) {
        return item.getName();
    }

    @Override
    protected CharSequence getSubtitle(WlcPoiNearbyInfo item) {
        return item.getAddress();
    }

    @Override
    protected void onItemClick(WlcPoiNearbyInfo item, int position) {
        if (listener != null) {
            listener.onItemClick(item, position, showingTips);
        }
    }
}
