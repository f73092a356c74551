package com.taobao.tphome.cart.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The cart list's end row: "加载中..." while a further page loads, "没有更多了" once all are shown.
 */
public class LoadMoreFooterView extends TextView {

    public LoadMoreFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#999999"));
        setPadding(0, 24, 0, 24);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void loading() {
        setText("加载中...");
        setVisibility(VISIBLE);
    }

    public void loadFinish() {
        setText("没有更多了");
        setVisibility(VISIBLE);
    }
}
