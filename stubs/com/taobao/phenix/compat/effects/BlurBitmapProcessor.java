// Stand-in for Phenix's blur effect: the picture shrunk by the sampling factor and the radius, then stretched back
// (a soft blur).
package com.taobao.phenix.compat.effects;

import android.content.Context;
import android.graphics.Bitmap;

import app.support.BitmapProcessor;

public class BlurBitmapProcessor implements BitmapProcessor {
    private final int radius;
    private final int sampling;

    public BlurBitmapProcessor(Context context, int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public String getKey() {
        return "Blur" + radius + "," + sampling;
    }

    @Override
    public Bitmap process(String url, Params params, Bitmap bitmap) {
        int factor = Math.max(1, sampling * Math.max(1, radius / 5));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor),
                Math.max(1, bitmap.getHeight() / factor), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
