package com.taobao.tixel.api.android.camera;

/**
 * Capture settings a caller may change by key while the camera runs.
 */
public interface CaptureParameterSet {
    /**
     * Returns false for a key the camera does not take, or before it is configured.
     */
    boolean setParameter(int key, int value);
}
