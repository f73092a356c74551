// Stand-in for the AR kit's camera background helper: owns the camera preview texture id and
// tracks the surface size. With no camera device there is no preview to draw.
package com.taobao.arhome.arsdk.utils;

import com.huawei.hiar.ARFrame;

public class DisplayRotationHelper {
    private int textureId = -1;
    private int width;
    private int height;

    public void init() {
        textureId = 0;
    }

    public int getTextureId() {
        return textureId;
    }

    public void onSurfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onDrawFrame(ARFrame frame) {
    }
}
