/*
 * Wraps one native sticker object created from a resource path inside a native context.
 * initWithPath creates it and records the handle both in nativeHandle and in the inherited
 * nativePtr, and each accessor calls checkValid before forwarding. Getters pass small arrays for
 * native code to fill and wrap the first two values in a Point or PointF. Re-initialising releases
 * the earlier sticker first, and removeAndRelease detaches it from the engine through the context
 * handle before freeing it.
 */
package com.taobao.android.librace;

import android.graphics.Point;
import android.graphics.PointF;

public class StickerMaterial extends NativeResource {
    public static final String TAG = "Sticker";

    private long nativeHandle;
    /**
     * Fixed at construction; used to create the sticker and in the camera and engine attach and
     * detach calls.
     */
    private long contextHandle;

    public StickerMaterial(long context) {
        this.contextHandle = context;
    }

    /**
     * The earlier sticker, if any, is released before the new one is created, even if creation
     * then fails; returns true only for a positive handle.
     */
    public boolean initWithPath(String path, boolean isRunAtBackground) {
        clearResources();
        nativeHandle = nInitWithPath(contextHandle, path, isRunAtBackground);
        nativePtr = nativeHandle;
        return nativeHandle > 0;
    }

    /**
     * Same as release; initWithPath runs it before creating a new sticker.
     */
    public void clearResources() {
        release();
    }

    private native long nInitWithPath(long contextHandle, String path, boolean isRunAtBackground);

    private native long nInitWithImages(long contextHandle, String[] images, boolean isRunAtBackground);

    private native void nRelease(long nativeHandle);

    private native void nSetActive(long nativeHandle, boolean value);

    private native void nSetVisiable(long nativeHandle, boolean value);

    private native void nUpdate(long nativeHandle, float startTimeInSecond);

    private native void nDraw(long nativeHandle, boolean debug);

    private native void nAddToEngine(long nativeHandle, long contextHandle, int renderIndex);

    private native void nUseBuildInCamera(long contextHandle, long nativeHandle);

    private native void nRemoveCamera(long contextHandle);

    private native void nRemoveFromEngine(long nativeHandle, long contextHandle);

    private native void nSetPtsEnable(long nativeHandle, boolean value);

    private native void nSetPtsRange(long nativeHandle, long start, long end);

    private native void nSetFollowEnable(long nativeHandle, boolean value);

    private native void nGetImageSize(long nativeHandle, int[] outSize);

    private native void nGetFollowAnchor(long nativeHandle, float[] position);

    private native void nSetCameraOrthographicOffCenter(long nativeHandle, float leftEdge, float rightEdge, float topEdge, float bottomEdge);

    private native void nSetFitMode(long nativeHandle, int fitMode);

    private native void nSetPosition(long nativeHandle, float x, float y);

    private native void nGetPosition(long nativeHandle, float[] position);

    private native void nSetScale(long nativeHandle, float scaleX, float scaleY);

    private native void nGetScale(long nativeHandle, float[] scale);

    private native void nSetRotation(long nativeHandle, float rotation);

    private native float nGetRotation(long nativeHandle);

    public void setCameraOrthographicOffCenter(float leftEdge, float rightEdge, float topEdge, float bottomEdge) {
        super.checkValid();
        nSetCameraOrthographicOffCenter(nativeHandle, leftEdge, rightEdge, topEdge, bottomEdge);
    }

    /**
     * The native call takes the context handle first, unlike the per-sticker calls around it.
     */
    public void useBuildInCamera() {
        super.checkValid();
        nUseBuildInCamera(contextHandle, nativeHandle);
    }

    public Point getImageSize() {
        super.checkValid();
        // Native code fills size[0] and size[1], which become the x and y of the returned Point.
        int[] size = new int[2];
        nGetImageSize(nativeHandle, size);
        return new Point(size[0], size[1]);
    }

    public PointF getFollowAnchor() {
        super.checkValid();
        float[] anchor = new float[2];
        nGetFollowAnchor(nativeHandle, anchor);
        return new PointF(anchor[0], anchor[1]);
    }


    public void setFitMode(int fitMode) {
        super.checkValid();
        nSetFitMode(nativeHandle, fitMode);
    }

    public void setPosition(float x, float y) {
        super.checkValid();
        nSetPosition(nativeHandle, x, y);
    }

    public PointF getPosition() {
        super.checkValid();
        // Three slots are passed to native code, but only the first two become the returned point.
        float[] position = new float[3];
        nGetPosition(nativeHandle, position);
        return new PointF(position[0], position[1]);
    }

    public void setVisible(boolean value) {
        super.checkValid();
        nSetVisiable(nativeHandle, value);
    }

    public void setPtsEnable(boolean value) {
        super.checkValid();
        nSetPtsEnable(nativeHandle, value);
    }

    public void setFollowEnable(boolean value) {
        super.checkValid();
        nSetFollowEnable(nativeHandle, value);
    }

    /**
     * Always passes true as the native debug flag.
     */
    public void draw() {
        super.checkValid();
        nDraw(nativeHandle, true);
    }

    public void setScale(float scaleX, float scaleY) {
        super.checkValid();
        nSetScale(nativeHandle, scaleX, scaleY);
    }

    public PointF getScale() {
        super.checkValid();
        // As in getPosition, three slots are passed and the third is not returned.
        float[] scale = new float[3];
        nGetScale(nativeHandle, scale);
        return new PointF(scale[0], scale[1]);
    }

    public void setRotation(float rotation) {
        super.checkValid();
        nSetRotation(nativeHandle, rotation);
    }

    public float getRotation() {
        super.checkValid();
        return nGetRotation(nativeHandle);
    }

    public void setPtsRange(long start, long end) {
        super.checkValid();
        nSetPtsRange(nativeHandle, start, end);
    }

    /**
     * Takes the sticker out of the engine it was drawn in, then releases it.
     */
    public void removeAndRelease() {
        // Detaching runs before release, while the handle is still valid; an invalid sticker skips
        // it and only release runs.
        if (isValid()) {
            nRemoveFromEngine(nativeHandle, contextHandle);
        }
        release();
    }

    /**
     * Frees the native sticker only while isValid holds, then lets NativeResource finish its own
     * release.
     */
    @Override
    public void release() {
        if (isValid()) {
            nRelease(nativeHandle);
        }
        super.release();
    }
}
