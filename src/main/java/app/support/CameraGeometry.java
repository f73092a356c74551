/*
 * Static helpers for camera math and option choice: the rotation between sensor and display, a
 * preview transform matrix, picking a supported value by preference, and building capture flag
 * bits. Nothing is kept between calls.
 */
package app.support;

import android.graphics.Matrix;
import android.hardware.Camera;

import com.taobao.taopai.business.session.FeatureProfile;

import java.util.Arrays;

public class CameraGeometry {

    /**
     * For inputs from 0 to 359, the added 360 or 720 keeps the sum non-negative before the modulo.
     * Back camera, sensor 90, display 0 gives (720-90-0)%360 = 270. Front camera, sensor 270,
     * display 90 gives (270+360-90)%360 = 180.
     */
    public static int computeRotation(int sensorOrientation, int facing, int displayRotation) {
        if (Camera.CameraInfo.CAMERA_FACING_BACK != facing) {
            return (sensorOrientation + 360 - displayRotation) % 360;
        }
        return (720 - sensorOrientation - displayRotation) % 360;
    }

    /**
     * Appends to matrix: move the centre to the origin, mirror x for the back camera, rotate, then
     * move back. At 90 or 270 degrees width and height swap, so a 1280x720 frame is recentred at
     * (360, 640).
     */
    public static void applyRotation(Matrix matrix, int width, int height, int sensorOrientation, int facing, int displayRotation) {
        float cx = width / 2f;
        float cy = height / 2f;
        int rotation = computeRotation(sensorOrientation, facing, displayRotation);

        matrix.postTranslate(-cx, -cy);
        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            matrix.postScale(-1f, 1f);
        }

        matrix.postRotate(rotation);
        if (rotation == 90 || rotation == 270) {
            matrix.postTranslate(cy, cx);
        } else {
            matrix.postTranslate(cx, cy);
        }
    }

    /**
     * Returns the first of values found in supportedValues. If none is found, the last of values
     * is returned anyway, and an empty values array throws ArrayIndexOutOfBoundsException.
     */
    public static int firstSupported(int[] supportedValues, int... values) {
        for (int value : values) {
            if (ArrayUtils.contains(supportedValues, value)) {
                return value;
            }
        }
        return values[values.length - 1];
    }

    /**
     * The rotation that makes a preview image upright for a display orientation (see toFacing).
     */
    public static int computeImageOrientation(int facing, int displayOrientation) {
        return toFacing(facing, displayOrientation);
    }

    public static int toFacing(int facing, int fallback) {
        // Facing 0 maps to 2 and any other value maps to 1 before FacingSelector picks the result.
        int cameraFacing = (facing != 0) ? 1 : 2;
        return FacingSelector.select(cameraFacing, fallback);
    }

    public static boolean differs(int[] left, int[] right) {
        return !Arrays.equals(left, right);
    }

    /**
     * Bit 1 means legacy camera only, checked with the fallback passed in; bit 8 means recording
     * hint broken; bit 16 means audio. Legacy plus audio gives 17.
     */
    public static int buildFlags(FeatureProfile engineOptions, boolean fallback, boolean includeAudio) {
        int flags = 0;
        if (engineOptions.isEnabled(EngineOptions.CAPTURE_LEGACY_CAMERA_ONLY, fallback)) {
            flags |= 1;
        }
        if (engineOptions.isEnabled(EngineOptions.CAPTURE_RECORDING_HINT_BROKEN)) {
            flags |= 8;
        }
        if (includeAudio) {
            flags |= 16;
        }
        return flags;
    }
}
