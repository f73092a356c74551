package com.taobao.taopai.camera.v1;

/**
 * Constants the camera code shares.
 */
public class CameraConstants {

    /** No sizes: returned instead of a new empty array. */
    public static final int[][] EMPTY_INTV_ARRAY = new int[0][];
}
