package com.taobao.android.detail.kit.view.widget.base;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.android.detail.core.detail.kit.view.widget.base.uikit.TIconFontTextView;

/**
 * The kit's icon text view: the core kit's TIconFontTextView under the name the kit's holders use.
 */
public class DetailIconFontTextView extends TIconFontTextView {

    public DetailIconFontTextView(Context context) {
        super(context);
    }

    public DetailIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
