package com.alibaba.android.cart.kit.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.android.detail.core.detail.kit.view.widget.base.uikit.TIconFontTextView;

/**
 * The cart kit's icon text view: a glyph shown as text.
 */
public class IconFontTextView extends TIconFontTextView {

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
