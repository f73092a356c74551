package com.taobao.android.detail.kit.view.widget.base.uikit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The kit's icon-font text view: the core one under the kit's package.
 */
public class TIconFontTextView extends com.taobao.android.detail.core.detail.kit.view.widget.base.uikit.TIconFontTextView {

    public TIconFontTextView(Context context) {
        super(context);
    }

    public TIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
