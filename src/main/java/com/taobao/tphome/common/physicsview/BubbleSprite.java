/*
 * Draws a circular image at a position and rotation supplied from outside, and tests whether a
 * point falls inside that circle. loadImage asks ImageLoader5 for an image one diameter wide. On
 * success the image is cropped to a circle of the sprite's radius and stored in the shared bitmap
 * field, which draw then reads. Until a bitmap is stored, draw paints nothing.
 */
package com.taobao.tphome.common.physicsview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.homeai.foundation.utils.DisplayUtils2;

import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageLoader5;
import app.support.ImageSuccessEvent;
import app.support.RenderLayer;

public class BubbleSprite implements RenderLayer {

    public Bitmap bitmap;
    public int x, y;
    public float rotation;
    public int radius;

    public BubbleSprite(int size) {
        this.radius = size;
    }

    public void loadImage(String url) {
        // Shifting left by one doubles the radius, so a radius of 40 requests an 80-pixel image,
        // the circle's diameter.
        loadBitmap(url, radius << 1);
    }

    private void loadBitmap(String url, final int size) {
        ImageLoader5.loadImage(url, size, new ImageEventListener() {
            @Override
            public boolean onHappen(ImageEvent event) {
                return onSuccess((ImageSuccessEvent) event);
            }

            public boolean onSuccess(ImageSuccessEvent event) {
                synchronized (this) {
                    BitmapDrawable drawable = (BitmapDrawable) event.getDrawable();
                    // The cropped bitmap replaces any earlier one, and the next draw call picks it
                    // up.
                    bitmap = toCircle(drawable.getBitmap(), radius);
                }
                return true;
            }
        }, new ImageEventListener() {
            @Override
            public boolean onHappen(ImageEvent event) {
                return onFail((ImageFailEvent) event);
            }

            public boolean onFail(ImageFailEvent event) {
                // On failure, an existing bitmap is cropped again at the current radius; with
                // none, the sprite stays blank.
                if (bitmap != null) {
                    bitmap = toCircle(bitmap, radius);
                }
                return true;
            }
        });

    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            // save and restore bracket the translate and rotate, so later layers draw in the
            // unchanged coordinate frame.
            canvas.save();
            canvas.translate(x, y);
            canvas.rotate(rotation);
            // Offsetting by -radius on both axes centres the bitmap on x,y, so the rotation turns
            // it about its own centre.
            canvas.drawBitmap(bitmap, -radius, -radius, null);
            canvas.translate(-x, -y);
            canvas.restore();
        }
    }

    @Override
    public Object getTarget() {
        return getRadius();
    }

    @Override
    public void setOffset(int x, int y, float radians) {
        this.x = x;
        this.y = y;
        rotation = radians;
    }

    @Override
    public boolean contains(int x, int y) {
        // A point is inside only when its distance from the centre is strictly less than the
        // radius; for example, with centre (100,100) and radius 50, the point (130,140) lies
        // exactly 50 away and counts as outside.
        return Math.sqrt(Math.pow(x - this.x, 2) + Math.pow(y - this.y, 2)) < radius;
    }

    public Integer getRadius() {
        return radius;
    }

    // Crops the source into a circular bitmap of the given radius.
    public static Bitmap toCircle(Bitmap source, int size) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        int strokeSize = DisplayUtils2.dpToPx(0f);
        // The output is a square twice the size argument on each side, so size acts as the radius;
        // the circle is painted first, and SRC_IN then keeps the source only where that circle is
        // opaque.
        int bitmapSize = size << 1;
        Bitmap output = Bitmap.createBitmap(bitmapSize, bitmapSize, source.getConfig());
        Canvas canvas = new Canvas(output);
        canvas.drawCircle(size, size, size - strokeSize, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The whole source is scaled into the square, so a non-square source is stretched rather
        // than cropped.
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()),
                new Rect(0, 0, bitmapSize, bitmapSize), paint);
        return output;
    }

    /**
     * This method and the three below return fixed values that do not depend on the bitmap or the
     * radius.
     */
    @Override
    public int getCurrentIndex() {
        return 1;
    }

    @Override
    public float getWidth() {
        return 1.5f;
    }

    @Override
    public float getHeight() {
        return 0.4f;
    }

    @Override
    public float getScale() {
        return 0.6f;
    }
}
