/*
 * Declares camera controls for focus locking, reading and setting the fps range, preview size, and
 * resetting settings.
 */
package com.taobao.tixel.android.camera;

public interface CameraParameterControl {
    void setFocusLocked(boolean value);

    void setFpsRange(int[] range);

    int[] getFpsRange();

    void resetSettings();

    void setPreviewSize(int[] size);
}
