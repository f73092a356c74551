package com.taobao.android.detail.core.detail.kit.view.widget.base.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows an icon by its glyph text.
 */
public class TIconFontTextView extends TextView {

    public TIconFontTextView(Context context) {
        super(context);
    }

    public TIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
