/*
 * Shows a horizontally scrolling row of fixed-size item views that mirrors the pages of an
 * auto-looping DinamicX recycler view. Ten views are created up front, each tagged with its
 * position. bindData grows or trims the row to match the JSON array, binds each entry and
 * highlights the first item. setShowIndex expands one item, collapses the rest and scrolls the
 * row. A tap maps the item's position onto the host recycler view within its current loop cycle,
 * which needs bindView to have been called first.
 */
package com.taobao.tphome.frontpage.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView;
import com.taobao.homeai.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FrontpageJyjBanner extends FrameLayout implements View.OnClickListener {
    private static final int DEFAULT_PRE_CREATE_COUNT = 10;
    private Context context;
    private HorizontalScrollView scrollView;
    private LinearLayout tabContainer;

    /**
     * Position i in this list matches child i of tabContainer and tag value i, and onClick and
     * setShowIndex depend on that match.
     */
    private List<FrontpageJyjBannerItemView> itemViewList;
    private DXNativeAutoLoopRecyclerView hostRecyclerView;

    public FrontpageJyjBanner(@NonNull Context context) {
        this(context,null);
    }

    public FrontpageJyjBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FrontpageJyjBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        itemViewList = new ArrayList<>();

        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setPadding(DisplayUtils.dpToPx(12),0,DisplayUtils.dpToPx(12),0);
        tabContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabContainer.setDividerDrawable(getResources().getDrawable(R.drawable.frontpage_layout_jyj_divider));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dpToPx(12);
        scrollView.addView(tabContainer,params);
        addView(scrollView);

        // Pre-creating views lets a later bindData with up to ten entries reuse them instead of
        // inflating new ones.
        for (int i = 0; i < DEFAULT_PRE_CREATE_COUNT; i++) {
            FrontpageJyjBannerItemView itemView = new FrontpageJyjBannerItemView(context);
            itemView.setTag(R.id.frontpage_id_banner_data, i);
            itemView.setOnClickListener(this);
            itemViewList.add(itemView);
            tabContainer.addView(itemView,generateItemViewLayoutParams());
        }
    }


    // 执行更新
    public void bindData(JSONArray jyjTabArray) {
        // New views continue the tag sequence. With 10 existing views and 13 entries, views tagged
        // 10, 11 and 12 are added.
        if (jyjTabArray.size() > itemViewList.size()){
            for (int i = itemViewList.size(); i < jyjTabArray.size(); i++) {
                FrontpageJyjBannerItemView itemView = new FrontpageJyjBannerItemView(context);
                itemView.setTag(R.id.frontpage_id_banner_data, i);
                itemView.setOnClickListener(this);
                itemViewList.add(itemView);
                tabContainer.addView(itemView,generateItemViewLayoutParams());
            }
        }else if (jyjTabArray.size()< itemViewList.size()){
            // For example, going from 10 views to 4 keeps list entries 0 to 3 and removes children
            // 9 down to 4. Removing from the end keeps the lower child indices from shifting
            // during the loop.
            itemViewList = itemViewList.subList(0, jyjTabArray.size());//缩减范围
            for (int i = tabContainer.getChildCount()-1; i >= jyjTabArray.size(); i--) {
                tabContainer.removeViewAt(i);
            }
        }
        for (int i = 0; i < jyjTabArray.size(); i++) {
            JSONObject jsonObject = jyjTabArray.getJSONObject(i);
            FrontpageJyjBannerItemView itemView = itemViewList.get(i);
            itemView.bindData(jsonObject);
        }
        // After every rebind the first item is expanded and the row scrolls back to the start. An
        // empty array leaves nothing to expand, and the row scrolls to 0.
        setShowIndex(0);
    }

    public void bindView(DXNativeAutoLoopRecyclerView hostRecyclerView) {
        this.hostRecyclerView = hostRecyclerView;
    }

    /**
     * An index outside the list collapses every item but still scrolls the row.
     */
    public void setShowIndex(int index) {
        for (int i = 0; i < itemViewList.size(); i++) {
            FrontpageJyjBannerItemView itemView = itemViewList.get(i);
            if (index==i){
                itemView.animToExpand();
            }else{
                itemView.animToCollapse();
            }
        }
        scrollToScreenLeft(index);
    }

    // 使index位于左边
    private void scrollToScreenLeft(int index) {
        // Each step is 62dp, so index 3 scrolls to 186dp, converted to pixels.
        scrollView.smoothScrollTo(index* DisplayUtils.dpToPx(62),0);
    }

    // 重新定义子view的尺寸
    private LayoutParams generateItemViewLayoutParams(){
        // These are FrameLayout params, since the class extends FrameLayout; tabContainer converts
        // them when the view is added.
        int itemViewSize = DisplayUtils.dpToPx(54);
        return new LayoutParams(itemViewSize,itemViewSize);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag(R.id.frontpage_id_banner_data) == null){
            return;
        }
        int index = (int) v.getTag(R.id.frontpage_id_banner_data);
        // The size check rules out a modulo by zero, and with no host bound a tap changes nothing,
        // not even the highlight.
        if (hostRecyclerView!=null && itemViewList!=null && itemViewList.size()!=0){
            // Rounds the host position down to the start of its current cycle, then adds the
            // tapped offset. With host index 23, 5 items and tap 1: 23 - 3 + 1 = 21.
            int index2 = hostRecyclerView.getCurrentIndex() - hostRecyclerView.getCurrentIndex() % itemViewList.size()+index;
            // The auto-loop timer is stopped before the jump and restarted after the highlight is
            // updated, so looping carries on from the new position.
            hostRecyclerView.stopTimer();
            hostRecyclerView.setCurrentIndex(index2);
            hostRecyclerView.scrollToPosition(index2);
            setShowIndex(index);
            hostRecyclerView.startTimer();
        }
    }

}
