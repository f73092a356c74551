package com.taobao.tixel.android.camera;

/**
 * The fixed characteristics of the active camera.
 */
public interface CameraCharacteristicSet {

    /**
     * A characteristic by key: 1 flash, 2 the camera API (1 Camera1, 2 Camera2), 3 the lens
     * facing (0 front, 1 back), 5 the SupportedRateProvider of its streams.
     */
    <T> T get(int key);

    boolean getBoolean(int key);

    int getInt(int key);
}
