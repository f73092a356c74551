package com.taobao.sdk.seckill;

import android.widget.ImageView;

/**
 * Loads the question's image into the answer page; the app hands one in.
 */
public interface SeckillImageLoader {
    void loadImage(String url, ImageView imageView);

    void release();
}
