// Stand-in for the detail SDK's image load adapter (com.taobao.android.detail.datasdk.protocol.adapter.core),
// which the host app supplies.
package com.taobao.android.detail.datasdk.protocol.adapter.core;

import android.widget.ImageView;

public interface ImageLoadAdapter {
    void loadImage(String url, ImageView imageView);
}
