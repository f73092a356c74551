/*
 * Header page that shows buyer-show comment cards: a Tangram container renders cards into a
 * recycler view placed 66dp below the top, and onBindData feeds it the cards found in the shared
 * detail JSON. Apart from binding, the page does nothing on lifecycle or selection events and
 * never handles back.
 */
package com.taobao.tphome.item_detail.component.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.liquid_ext.bestpractice.MaxRecyclerView;

import app.support.TangramContainer;

public class DetailRateView extends FrameLayout implements DetailHeaderItem {

    private MaxRecyclerView recyclerView;
    private TangramContainer layoutContainer;

    public DetailRateView(@NonNull Context context) {
        this(context, null);
    }

    public DetailRateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailRateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DetailRateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        recyclerView = new MaxRecyclerView(context);
        // The container is given the recycler view, so cards set on the container are displayed in
        // it.
        layoutContainer = new TangramContainer.Builder(context, "DetailRateView")
                .setRecyclerView(recyclerView)
                .build();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.topMargin = DisplayUtils2.dpToPx(66.0F);
        addView(recyclerView, lp);
    }

    @Override
    public void onBindData(JSONObject liquidData, String itemId) {
        // Receives the full detail JSON passed by the header container and scans its top-level
        // child array.
        JSONArray header = liquidData.getJSONArray("child");

        JSONObject rateData = null;
        for (int i = 0; i < header.size(); i++) {
            JSONObject item = header.getJSONObject(i);
            String name = item.getString("name");
            // Takes the first entry whose name matches, ignoring case.
            if ("item_detail_header_comment".equalsIgnoreCase(name)) {
                rateData = item;
                break;
            }
        }
        if (rateData == null) {
            // Without a comment entry no cards are set, and the list keeps whatever it already
            // showed.
            return;
        }

        // The cards sit two levels down, at data.data of the matched entry.
        JSONArray cards = rateData.getJSONObject("data").getJSONArray("data");
        layoutContainer.setCardsFromArray(cards);
    }

    @Override
    public ViewGroup getContainerView() {
        // Returning itself lets the pager adapter add this view and match it by identity.
        return this;
    }

    @Override
    public void onAppear() {

    }

    @Override
    public void onDisappear() {

    }

    @Override
    public boolean onBackPressed() {
        // Never handles back, so the header container goes on to ask the next page.
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
