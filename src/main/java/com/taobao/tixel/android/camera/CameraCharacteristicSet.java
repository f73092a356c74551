package com.taobao.tixel.android.camera;

/**
 * The fixed characteristics of the active camera.
 */
public interface CameraCharacteristicSet {
}
