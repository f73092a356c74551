package com.taobao.tphome.detail.bottombar;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/** A bottom-bar icon button ("bottom_bar_icon"): its icon ("ihomeIcon", as IhomeIconNode reads it) over its title. */
public class BottomBarIconViewHolder extends BottomBarButtonHolder {

    public BottomBarIconViewHolder(Context hostContext) {
        super(hostContext);
    }

    @Override
    protected String iconOf(JSONObject fields) {
        return fields.getString("ihomeIcon");
    }
}
