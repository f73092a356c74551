/*
 * A TextView set up in its constructors as the pull-to-refresh header, with centered grey text,
 * fixed refreshing wording and vertical padding.
 */
package com.taobao.tphome.tphome_myhouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.taobao.homeai.foundation.utils.DisplayUtils;

/**
 * The my-house pull-to-refresh header: a line of text shown while the page reloads.
 */
public class TPHMyHouseRefreshHeader extends TextView {

    public TPHMyHouseRefreshHeader(Context context) {
        this(context, null);
    }

    public TPHMyHouseRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        setText("正在刷新…");
        // Gives 12 dp of padding above and below, converted to pixels for the current screen.
        int padding = DisplayUtils.dp2px(12.0F);
        setPadding(0, padding, 0, padding);
    }
}
