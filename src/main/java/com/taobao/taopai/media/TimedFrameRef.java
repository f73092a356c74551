/*
 * Pooled reference to a frame that also carries a timestamp, width, height and rotation, while
 * PooledRef supplies the referent and recycler. Dimensions are copied from a FrameInfo either
 * unchanged or passed through IntMath.scale with a downscale factor. Width is the only dimension
 * with its own setter.
 */
package com.taobao.taopai.media;

import android.support.annotation.NonNull;

import com.taobao.taopai.ref.PooledRef;

import app.support.IntMath;

public class TimedFrameRef<T> extends PooledRef<T> {

    private int height;

    private int rotation;

    private int width = 0;

    /**
     * Stored and returned unchanged; its unit is whatever the caller uses.
     */
    private long timestamp;

    public TimedFrameRef(T referent, Recycler<T> recycler) {
        super(referent, recycler);
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public void setFromInfo(@NonNull FrameInfo frameInfo) {
        this.width = frameInfo.width;
        this.height = frameInfo.height;
        this.rotation = frameInfo.rotation;
    }

    /**
     * Only width and height go through IntMath.scale, and rotation is copied unchanged.
     */
    public void setFromInfoScaled(@NonNull FrameInfo frameInfo, int downscale) {
        this.width = IntMath.scale(frameInfo.width, downscale);
        this.height = IntMath.scale(frameInfo.height, downscale);
        this.rotation = frameInfo.rotation;
    }
}
