// Stand-in for the detail SDK's image view (com.taobao.android.detail.datasdk.protocol.image).
package com.taobao.android.detail.datasdk.protocol.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DetailImageView extends ImageView {
    public DetailImageView(Context context) {
        super(context);
    }

    public DetailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
