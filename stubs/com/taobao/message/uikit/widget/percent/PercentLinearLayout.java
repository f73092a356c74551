// Stand-in for the message UI kit's percent linear layout: a linear layout (children size as they ask, without percent rules).
package com.taobao.message.uikit.widget.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {
    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
