package com.taobao.android.diva.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Diva native frame decoder (libdiva over JNI). It decodes the file with the
 * platform as a strip of square frames laid side by side (frame count = width / height) spread
 * evenly over the degrees -{@link #HALF_RANGE}..+{@link #HALF_RANGE}; a file the platform cannot
 * decode fails. No native instance limit: init never stays pending.
 */
public class BitmapProvider {

    public static final float HALF_RANGE = 30f;

    public enum Status { STATUS_RESET, STATUS_LOAD_SUCCESS, STATUS_LOAD_FAIL }

    public interface DecodeCallback {
        void onFrameDecoded(Bitmap frame, int index);

        void onLoadResult(boolean success);
    }

    public interface NativeInitCallback {
        void onInitCompleted();
    }

    private static final List<NativeInitCallback> initCallbacks = new ArrayList<>();

    private Bitmap strip;
    private int frameCount;
    private Status status = Status.STATUS_RESET;

    public static boolean isJniSupport() {
        return true;
    }

    public static void loadExternalSo(Context context) {
    }

    /** The decoder is Java here: a downloaded library file is not loaded. */
    public static void loadExternalSo(String path) {
    }

    public static synchronized void addNativeDecodeCallback(NativeInitCallback callback) {
        if (callback != null && !initCallbacks.contains(callback)) {
            initCallbacks.add(callback);
        }
    }

    public static synchronized void removeNativeDecodeCallback(NativeInitCallback callback) {
        initCallbacks.remove(callback);
    }

    public void loadGE(Context context, String path, DecodeCallback callback) {
        strip = BitmapFactory.decodeFile(path);
        if (strip == null || strip.getHeight() == 0) {
            status = Status.STATUS_LOAD_FAIL;
        } else {
            frameCount = Math.max(1, strip.getWidth() / strip.getHeight());
            status = Status.STATUS_LOAD_SUCCESS;
        }
        if (callback != null) {
            if (status == Status.STATUS_LOAD_SUCCESS) {
                callback.onFrameDecoded(getBitmapByDegree(0), 0);
            }
            callback.onLoadResult(status == Status.STATUS_LOAD_SUCCESS);
        }
    }

    public boolean isNativeInitSuccess() {
        return status == Status.STATUS_LOAD_SUCCESS;
    }

    public boolean isNativeInitPending() {
        return false;
    }

    public Status getStatus() {
        return status;
    }

    public int getMaxIndex() {
        return frameCount;
    }

    public float getMinDegree() {
        return -HALF_RANGE;
    }

    public float getMaxDegree() {
        return HALF_RANGE;
    }

    /** The frame shown at this degree: frames are spread evenly over the range. */
    public int indexOf(float degree) {
        float t = (degree + HALF_RANGE) / (2 * HALF_RANGE);
        int index = Math.round(t * (frameCount - 1));
        return Math.max(0, Math.min(frameCount - 1, index));
    }

    public Bitmap getBitmapByDegree(float degree) {
        if (strip == null) {
            return null;
        }
        int size = strip.getHeight();
        Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        getBitmapByDegree(degree, frame);
        return frame;
    }

    public void getBitmapByDegree(float degree, Bitmap into) {
        if (strip == null || into == null || into.isRecycled()) {
            return;
        }
        int size = strip.getHeight();
        int left = indexOf(degree) * size;
        new Canvas(into).drawBitmap(strip, new Rect(left, 0, left + size, size),
                new Rect(0, 0, into.getWidth(), into.getHeight()), null);
    }

    public void destroy() {
        strip = null;
        status = Status.STATUS_RESET;
    }
}
