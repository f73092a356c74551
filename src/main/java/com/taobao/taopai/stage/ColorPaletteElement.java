/*
 * Wraps a native color-palette element. It keeps the last palette path and weight in Java fields
 * and passes a change to native code only when the new value differs from the stored one, and each
 * setter first checks that the element is alive.
 */
package com.taobao.taopai.stage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ObjectsCompat;

import com.taobao.tixel.content.image.ColorPaletteDescription;

/**
 * 颜色查找表
 */
public class ColorPaletteElement extends Element {

    private String path;
    private float weight;

    public ColorPaletteElement() {
    }

    public void setColorPalette(@Nullable String path, @NonNull ColorPaletteDescription palette) {
        checkAlive();

        // Only the path is compared, so a new description with the same path, including null
        // followed by null, is dropped without reaching native code.
        if (ObjectsCompat.equals(this.path, path)) {
            return;
        }

        this.path = path;
        nSetColorPalettePath(nativeHandle, path, palette.r, palette.g, palette.b, palette.layout);
    }

    public void setWeight(float weight) {
        checkAlive();

        if (this.weight == weight) {
            return;
        }

        this.weight = weight;
        nSetWeight(nativeHandle, weight);
    }

    @Override
    long createNative() {
        return nInitialize();
    }

    private static native long nInitialize();
    private static native void nSetColorPalettePath(long ptr, String path, int r, int g, int b, int layout);
    private static native void nSetWeight(long ptr, float weight);
}
