/*
 * Builds a horizontal row of equal-width text cells, one per item in the model's tab bar, and
 * styles them with the bar's colours. init must run first: it clears the old cells, stores the
 * items and colours, and makes each cell's tap call setSelected and then the listener with
 * isInitState false. setSelected only restyles the cells that already exist, so none looks
 * selected until a caller or a tap picks an index.
 */
package com.taobao.pha.core.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.pha.core.utils.UIUtils;

import java.util.List;

/**
 * The tab-bar web app's bottom bar: one equal-width cell per tab item showing its name, in the bar's
 * text colour, the selected one in its selected colour and bold. A tap selects the cell and tells
 * the listener.
 */
public class TabView extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChanged(int index, TabPageModel.TabBarItemModel tabBarItemModel, boolean isInitState);
    }

    private OnTabChangeListener mListener;
    private List<TabPageModel.TabBarItemModel> mItems;
    /**
     * These are the defaults until a model gives its own colours. init only overwrites them, so a
     * colour from an earlier model stays when the next model leaves it empty.
     */
    private int mTextColor = Color.parseColor("#888888");
    private int mSelectedColor = Color.parseColor("#222222");

    public TabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        mListener = listener;
    }

    public void init(TabPageModel model) {
        removeAllViews();
        TabPageModel.TabBarModel tabBar = model.tabBar;
        // An empty background falls back to white, while a string that does not parse becomes
        // transparent through UIUtils.
        setBackgroundColor(TextUtils.isEmpty(tabBar.backgroundColor) ? Color.WHITE : UIUtils.parseColor(tabBar.backgroundColor));
        if (!TextUtils.isEmpty(tabBar.textColor)) {
            mTextColor = UIUtils.parseColor(tabBar.textColor);
        }
        if (!TextUtils.isEmpty(tabBar.selectedColor)) {
            mSelectedColor = UIUtils.parseColor(tabBar.selectedColor);
        }
        mItems = tabBar.items;
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(mItems.get(i).name);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(index);
                    if (mListener != null) {
                        mListener.onTabChanged(index, mItems.get(index), false);
                    }
                }
            });
            // A width of 0 with weight 1 splits the bar evenly: four items get a quarter of the
            // width each.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setSelected(int index) {
        // An index outside 0..count-1, such as -1, leaves every cell unselected and in the plain
        // text colour.
        for (int i = 0; i < getChildCount(); i++) {
            TextView cell = (TextView)getChildAt(i);
            cell.setSelected(i == index);
            cell.setTextColor(i == index ? mSelectedColor : mTextColor);
            cell.getPaint().setFakeBoldText(i == index);
        }
    }
}
