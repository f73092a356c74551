/*
 * Builds a vertical layout that places a bold, white, 18sp title above a list view passed in by
 * the caller.
 */
package com.taobao.taopai.business.music.tab.more;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.support.DensityUtil2;

public class MusicMoreListView extends LinearLayout {

    public MusicMoreListView(Context context, View musicListView) {
        super(context);
        initView(musicListView);
    }

    private void initView(View musicListView) {
        setOrientation(VERTICAL);
        addTitleView();
        addListView(musicListView);
    }

    private void addTitleView() {
        TextView title = new TextView(getContext());
        title.setTextSize(18f);
        title.getPaint().setFakeBoldText(true);
        title.setTextColor(0xffffffff);
        title.setText(getResources().getString(2131758187));
        // Margins are given in dp (27 top, 15 left, 8 bottom) and converted to pixels, so the
        // spacing scales with screen density.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT;
        lp.topMargin = DensityUtil2.dpToPx(getContext(), 27);
        lp.leftMargin = DensityUtil2.dpToPx(getContext(), 15);
        lp.bottomMargin = DensityUtil2.dpToPx(getContext(), 8);
        addView(title, lp);
    }

    private void addListView(View listView) {
        // The list fills the width and height left below the title.
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
