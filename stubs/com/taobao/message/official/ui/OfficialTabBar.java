// Stand-in for the official kit's tab bar: a row of text tabs, the current one in the accent colour; a tap selects a
// tab unless the listener takes it.
package com.taobao.message.official.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OfficialTabBar extends LinearLayout {

    public interface OnTabClickListener {
        boolean onTabClick(View v, int position);
    }

    private OnTabClickListener listener;

    public OfficialTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void addTab(CharSequence title) {
        final TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = indexOfChild(tab);
                if (listener == null || !listener.onTabClick(v, position)) {
                    setCurrentTab(position);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setCurrentTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.parseColor("#FF5000") : Color.parseColor("#333333"));
        }
    }
}
