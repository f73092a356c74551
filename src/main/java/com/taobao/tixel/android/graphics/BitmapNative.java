package com.taobao.tixel.android.graphics;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Pixel copies between buffers and bitmaps.
 */
public class BitmapNative {

    /**
     * Copies a width x height RGBA image whose rows are stride pixels long (padding included) into the bitmap.
     */
    public static void copyPixels(Bitmap bitmap, ByteBuffer buffer, int width, int height, int stride) {
        ByteBuffer source = buffer.duplicate();
        if (stride == width) {
            bitmap.copyPixelsFromBuffer(source);
            return;
        }
        IntBuffer packed = IntBuffer.allocate(width * height);
        // ints read in native order keep the bytes in memory order, as the bitmap copy writes them
        IntBuffer rows = source.order(ByteOrder.nativeOrder()).asIntBuffer();
        int[] row = new int[width];
        for (int y = 0; y < height; ++y) {
            rows.position(y * stride);
            rows.get(row, 0, width);
            packed.put(row);
        }
        packed.rewind();
        bitmap.copyPixelsFromBuffer(packed);
    }
}
