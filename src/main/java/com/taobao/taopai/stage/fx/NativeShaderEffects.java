/*
 * Declares a native call that builds a beautifier from a bitmap and byte arrays and returns a long
 * handle.
 */
package com.taobao.taopai.stage.fx;

import android.graphics.Bitmap;

/**
 * 滤镜/美颜实现
 *
 * */
public class NativeShaderEffects {
    public static native long nCreateBeautifierShaper(Bitmap inputImage, byte[] skinwhiteMatrix, byte[] blurMask, byte[] skinwhiteParams, byte[] displaceImage);
}
