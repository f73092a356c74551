// Stand-in for the detail SDK's image load result (com.taobao.android.detail.datasdk.protocol.image): the loaded picture, when it came.
package com.taobao.android.detail.datasdk.protocol.image;

import android.graphics.drawable.Drawable;

public class ImageLoadResult {
    public Drawable drawable;

    public ImageLoadResult(Drawable drawable) {
        this.drawable = drawable;
    }
}
