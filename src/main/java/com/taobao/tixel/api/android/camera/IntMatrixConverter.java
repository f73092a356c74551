/*
 * Deprecated single-method converter from an int matrix to one int array, taken by
 * CameraController.setVideoStrategy.
 */
package com.taobao.tixel.api.android.camera;

@Deprecated
public interface IntMatrixConverter {

    int[] convert(int[][] matrix);
}
