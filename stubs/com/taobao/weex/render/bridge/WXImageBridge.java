// Stand-in for the Weex render engine's image bridge (a renderer, not rebuilt): it takes the image and status that the
// app's image adapter delivers for a callback id, where the native renderer would draw them; nothing draws here.
package com.taobao.weex.render.bridge;

import android.graphics.Bitmap;

public class WXImageBridge {

    /** status 0 with the bitmap on success, -1 without one on failure. */
    public static void onGetImageCallback(String callbackId, Bitmap bitmap, int status) {
    }
}
