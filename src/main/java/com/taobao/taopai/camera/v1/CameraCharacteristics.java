package com.taobao.taopai.camera.v1;

import com.taobao.tixel.android.camera.CameraCharacteristicSet;

/**
 * What a camera is: facing 0 is the front camera (its preview is mirrored), 1 the back one;
 * sensorOrientation in degrees; the focus modes it takes and its preview sizes, with each size's
 * zoom levels (0 until read).
 */
public class CameraCharacteristics implements CameraCharacteristicSet
{
    public final int facing;

    public final int sensorOrientation;

    public int[] supportedFocusModes = new int[0];

    public int defaultFocusMode;

    public int[][] supportedPreviewSizes = new int[0][];

    public int[] maxZoomLevels = new int[0];

    CameraCharacteristics(int facing, int sensorOrientation)
    {
        this.facing = facing;
        this.sensorOrientation = sensorOrientation;
    }

    @Override
    public <T> T get(int key)
    {
        return null;
    }

    @Override
    public boolean getBoolean(int key)
    {
        return false;
    }

    /**
     * Key 2 is the camera API (1 for Camera1), key 3 the facing; other keys are 0.
     */
    @Override
    public int getInt(int key)
    {
        switch (key) {
            case 2:
                return 1;
            case 3:
                return facing;
        }
        return 0;
    }
}
