// Stand-in for the detail SDK's image load adapter (com.taobao.android.detail.datasdk.protocol.adapter.core),
// which the host app supplies.
package com.taobao.android.detail.datasdk.protocol.adapter.core;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoadAdapter {
    void loadImage(String url, ImageView imageView);

    /** Loads the picture at the width (-1: its own) for a listener rather than a view. */
    void loadImage(String url, Context context, int width, ImageLoadListener listener);

    /** Told of a load's result by the host's adapter. */
    interface ImageLoadListener {
    }
}
