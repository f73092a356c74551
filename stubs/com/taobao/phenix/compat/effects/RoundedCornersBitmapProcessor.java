// Stand-in for Phenix's rounded-corner effect: the picture drawn inside a rounded rectangle of the given radius (px).
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import app.support.BitmapProcessor;

public class RoundedCornersBitmapProcessor implements BitmapProcessor {
    private final int radius;
    private final int margin;

    public RoundedCornersBitmapProcessor(int targetWidth, int targetHeight, int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public String getKey() {
        return "RoundedCorners" + radius + "," + margin;
    }

    @Override
    public Bitmap process(String url, Params params, Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin),
                radius, radius, paint);
        return out;
    }
}
