// Stand-in for the image label library: the layer that holds the labels placed on an image.
package com.taobao.android.label;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LabelContainer extends FrameLayout {

    public LabelContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
