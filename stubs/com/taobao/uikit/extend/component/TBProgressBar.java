// Stand-in for the uikit TBProgressBar: the indeterminate loading indicator.
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TBProgressBar extends ProgressBar {
    public TBProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public TBProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
