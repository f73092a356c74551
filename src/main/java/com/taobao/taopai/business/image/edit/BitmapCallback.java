package com.taobao.taopai.business.image.edit;

import android.graphics.Bitmap;

/** Receives a page's bitmap once it is decoded (null when it could not be read). */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
