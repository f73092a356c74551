package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageContainer;

import java.util.List;

/**
 * The native bottom tab bar of a PHA tab frame: one equal-width cell per manifest tab item, showing
 * the item's name (or its number when it has none); the selected cell is bold and dark, the others
 * grey. A tap selects the cell and tells the listener.
 */
public class TabView extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChanged(int index, PHAContainerModel.TabBarItem item, boolean viaClick);
    }

    /**
     * The bar's placement: 0 (bottom, the only one this view draws), 1 and 2 as the tab frame's
     * margin rules read them.
     */
    public int mPosition;

    private OnTabChangeListener mListener;
    private List<PHAContainerModel.TabBarItem> mItems;

    public TabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        mListener = listener;
    }

    public void init(PHAContainerModel model) {
        removeAllViews();
        mItems = model.tabBar.items;
        for (int i = 0; i < mItems.size(); i++) {
            final int index = i;
            String name = mItems.get(i).name;
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(TextUtils.isEmpty(name) ? String.valueOf(i + 1) : name);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(index);
                    if (mListener != null) {
                        mListener.onTabChanged(index, mItems.get(index), true);
                    }
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * The web view of a web-rendered tab bar; this bar is native, so none.
     */
    public PageContainer getTabWebView() {
        return null;
    }

    public void setSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView cell = (TextView)getChildAt(i);
            cell.setSelected(i == index);
            cell.setTextColor(i == index ? Color.parseColor("#222222") : Color.parseColor("#888888"));
            cell.getPaint().setFakeBoldText(i == index);
        }
    }

    public void destory() {
        mListener = null;
        removeAllViews();
    }
}
