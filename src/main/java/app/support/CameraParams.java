/*
 * Static camera2 helpers that read characteristics, capture requests and capture results,
 * substituting a default when a key is absent, and that convert Size arrays to width and height
 * pairs.
 */
package app.support;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Size;

import com.taobao.taopai.camera.v1.CameraConstants;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraParams {

    public static boolean isOpticalStabilizationSupported(CameraCharacteristics characteristics) {
        return containsValue(
            characteristics,
            CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
    }

    /**
     * A missing array counts as not containing the value.
     */
    private static boolean containsValue(CameraCharacteristics characteristics, CameraCharacteristics.Key<int[]> key, int value) {
        int[] array = characteristics.get(key);
        if (null == array) {
            return false;
        }

        for (int v : array) {
            if (v == value) {
                return true;
            }
        }

        return false;
    }

    /**
     * Null or empty input returns the shared empty constant rather than a new array. Otherwise
     * each Size becomes {width, height}, so 1920x1080 gives {1920, 1080}.
     */
    @NonNull
    public static int[][] toSizeArrays(@Nullable Size[] sizes) {
        if (null == sizes || sizes.length==0) {
            return CameraConstants.EMPTY_INTV_ARRAY;
        }

        int[][] result = new int[sizes.length][];
        for(int i=0; i<sizes.length;++i) {
            Size size = sizes[i];
            result[i] = new int[] {size.getWidth(), size.getHeight()};
        }

        return result;
    }

    /**
     * When the characteristic is absent, the last preferred value is returned, so callers must
     * pass at least one. Otherwise the choice is left to CameraGeometry.firstSupported.
     */
    public static int selectBestValue(Camera2Characteristics set, CameraCharacteristics.Key<int[]> key, int... preferredSizes)
    {
        int[] values = set.getCharacteristic(key);
        if (values == null) {
            return preferredSizes[preferredSizes.length-1];
        }

        return CameraGeometry.firstSupported(values, preferredSizes);
    }

    /**
     * An unset key yields defaultValue instead of null; getResultValue below does the same for
     * capture results.
     */
    public static int getRequestValue(CaptureRequest.Builder request, CaptureRequest.Key<Integer> key, int defaultValue)
    {
        Integer value = request.get(key);
        if (null != value) {
            return value.intValue();
        }
        else {
            return defaultValue;
        }
    }

    public static int getResultValue(CaptureResult result, CaptureResult.Key<Integer> key, int defaultValue)
    {
        Integer value = result.get(key);
        if (null != value) {
            return value.intValue();
        }
        else {
            return defaultValue;
        }
    }

    /**
     * An unset mode defaults to OFF and so reports false; OFF, and any mode not listed such as
     * EDOF, counts as disabled.
     */
    public static boolean isAutoFocusEnabled(CaptureRequest.Builder request) {
        int afMode = getRequestValue(request, CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        return (afMode == CaptureRequest.CONTROL_AF_MODE_AUTO)
            || (afMode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            || (afMode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
            || (afMode == CaptureRequest.CONTROL_AF_MODE_MACRO)
            ;
    }

    /**
     * An unset mode likewise reads as OFF; every ON variant, with or without flash, counts as
     * enabled.
     */
    public static boolean isAutoExposureEnabled(CaptureRequest.Builder request) {
        int aeMode = getRequestValue(request, CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
        return (aeMode == CaptureRequest.CONTROL_AE_MODE_ON)
            || (aeMode == CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
            || (aeMode == CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH)
            || (aeMode == CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE)
            || (aeMode == CaptureRequest.CONTROL_AE_MODE_ON_EXTERNAL_FLASH)
            ;
    }
}
