// Stand-in for the uikit TBActionView: the action bar's overflow button; a page hands it to its public menu, which opens from it.
package com.taobao.uikit.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TBActionView extends FrameLayout {
    public TBActionView(Context context) {
        super(context);
    }

    public TBActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
