package com.taobao.tphome.detail.bottombar;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/** The bottom bar's favourite button ("ihome_bottom_bar_fav"): a full heart once the item is kept ("state"). */
public class BottomBarFavViewHolder extends BottomBarButtonHolder {

    public BottomBarFavViewHolder(Context hostContext) {
        super(hostContext);
    }

    @Override
    protected String iconOf(JSONObject fields) {
        boolean kept = fields.getBooleanValue("state");
        iconView.setSelected(kept);
        return kept ? "\u2665" : "\u2661";
    }
}
