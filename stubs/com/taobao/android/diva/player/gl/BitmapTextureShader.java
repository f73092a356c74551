// Stand-in for the player's bitmap shader program (uploads the bitmap as a texture and draws a
// quad): only the bitmap is kept, no GL runs on the host.
package com.taobao.android.diva.player.gl;

import android.graphics.Bitmap;

class BitmapTextureShader {
    private Bitmap mBitmap;

    void setBitmap(Bitmap bmp) {
        mBitmap = bmp;
    }

    void onInit() {
    }

    void onDraw(float[] projectionMatrix) {
    }
}
