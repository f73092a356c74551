/*
 * Horizontally scrolling row of tag views built from a list of TabItem2, where at most one tag is
 * selected by clicking. bindData creates one child view per list entry in list order, and clicks
 * and resets then keep view state and list flags in step by index. A click also scrolls the row
 * toward the side of the tapped tag.
 */
package com.taobao.tphome.inspiration.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

public class TPInspirationTabLayout extends FrameLayout implements View.OnClickListener {

    private List<TabItem2> tabItemList;
    private HorizontalScrollView scrollView;
    private LinearLayout linearLayout;

    public TPInspirationTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public TPInspirationTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPInspirationTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        linearLayout = new LinearLayout(context);
        scrollView.addView(linearLayout);
        addView(scrollView);
    }

    /**
     * Keeps the caller's list itself, so clicks and resets change those TabItem2 objects; the
     * index-based loops below rely on children being added in list order.
     */
    public void bindData(List<TabItem2> dataList) {
        Context context = getContext();
        this.tabItemList = dataList;
        linearLayout.removeAllViews();
        for (TabItem2 item : dataList) {
            TPInspirationTabItemView view = new TPInspirationTabItemView(context, item.getText());
            view.setOnClickListener(this);
            if (item.isSelected()) {
                view.select();
            }
            linearLayout.addView(view);
        }
    }

    public void resetSelectStatus() {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            TPInspirationTabItemView itemView = (TPInspirationTabItemView) linearLayout.getChildAt(i);
            tabItemList.get(i).setSelected(false);
            itemView.unSelect();
        }
    }

    /**
     * Returns the first selected entry, or null when none is selected; bindData must have run
     * first.
     */
    public TabItem2 getSelectedTabItem() {
        for (int i = 0; i < tabItemList.size(); i++) {
            if (tabItemList.get(i).isSelected()) {
                return tabItemList.get(i);
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Scroll half the content width toward the side of the clicked tab
        int index = linearLayout.indexOfChild(v);
        // With 5 tabs the midpoint is 5 / 2 = 2, so tabs 3 and 4 scroll right (+1) and tabs 0 to 2
        // scroll left (-1).
        int direction = index > (linearLayout.getChildCount() / 2) ? 1 : -1;
        Rect rect = new Rect();
        linearLayout.getHitRect(rect);
        // getLocalVisibleRect overwrites rect with the visible part of the clicked tab and returns
        // false when none of it is on screen, in which case no scroll happens.
        if (v.getLocalVisibleRect(rect)) {
            scrollView.smoothScrollBy(direction * linearLayout.getWidth() / 2, 0);
        }
        // Clicking the selected tab deselects it, and clicking another tab selects it and clears
        // the rest; each view's state is then copied into the list entry at the same index.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            TPInspirationTabItemView itemView = (TPInspirationTabItemView) linearLayout.getChildAt(i);
            if (itemView == v) {
                if (itemView.isSelected()) {
                    itemView.unSelect();
                } else {
                    itemView.select();
                }
            } else {
                itemView.unSelect();
            }
            tabItemList.get(i).setSelected(itemView.isSelected());
        }
    }
}
