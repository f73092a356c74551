// Stand-in for the image compat library's AliImageView (com.alibaba.android.imagecompat): an image view
// bound to an image URL, loaded like the uikit TUrlImageView.
package com.alibaba.android.imagecompat;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class AliImageView extends TUrlImageView {

    public AliImageView(Context context) {
        super(context);
    }

    public AliImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
