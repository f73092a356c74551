// Stand-in for the detail SDK's image view (com.taobao.android.detail.datasdk.protocol.image): an image view loaded from a URL.
package com.taobao.android.detail.datasdk.protocol.image;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.imagecompat.AliImageView;

public class DetailImageView extends AliImageView {
    public DetailImageView(Context context) {
        super(context);
    }

    public DetailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
