package com.taobao.taopai.camera.v1;

import android.hardware.Camera;

import java.util.List;

/**
 * Converts between the engine's numbered camera modes and the platform's parameter strings.
 * Flash: 0 off, 2 torch, 3 on, 4 auto, 5 red-eye (FlashMode). Focus: 1 auto, 2 macro, 3
 * continuous video, 4 continuous picture, 5 infinity, 6 fixed, 7 extended depth of field.
 */
public class CameraParameterUtil
{
    private static final String[] FLASH_MODES = {
        Camera.Parameters.FLASH_MODE_OFF,
        null,
        Camera.Parameters.FLASH_MODE_TORCH,
        Camera.Parameters.FLASH_MODE_ON,
        Camera.Parameters.FLASH_MODE_AUTO,
        Camera.Parameters.FLASH_MODE_RED_EYE,
    };

    private static final String[] FOCUS_MODES = {
        null,
        Camera.Parameters.FOCUS_MODE_AUTO,
        Camera.Parameters.FOCUS_MODE_MACRO,
        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
        Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
        Camera.Parameters.FOCUS_MODE_INFINITY,
        Camera.Parameters.FOCUS_MODE_FIXED,
        Camera.Parameters.FOCUS_MODE_EDOF,
    };

    /**
     * Null when the camera does not take the mode, so its flash stays as it is.
     */
    public static String toFlashMode(int mode, Camera.Parameters params)
    {
        final String value = nameOf(FLASH_MODES, mode);
        final List<String> supported = params.getSupportedFlashModes();
        if (null == value || null == supported || !supported.contains(value)) {
            return null;
        }
        return value;
    }

    public static String toFocusMode(int mode)
    {
        return nameOf(FOCUS_MODES, mode);
    }

    /**
     * The zoom ratios in hundredths (100 is 1x).
     */
    public static int[] toZoomRatios(List<Integer> ratios)
    {
        if (null == ratios) {
            return new int[0];
        }
        final int[] result = new int[ratios.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ratios.get(i);
        }
        return result;
    }

    static int fromFocusMode(String value)
    {
        return numberOf(FOCUS_MODES, value);
    }

    static int[] fromFocusModes(List<String> values)
    {
        return numbersOf(FOCUS_MODES, values);
    }

    static int[] fromFlashModes(List<String> values)
    {
        return numbersOf(FLASH_MODES, values);
    }

    private static String nameOf(String[] names, int mode)
    {
        return mode >= 0 && mode < names.length ? names[mode] : null;
    }

    /**
     * 0 for a name the table lacks.
     */
    private static int numberOf(String[] names, String value)
    {
        for (int i = 0; i < names.length; i++) {
            if (null != names[i] && names[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Names the table lacks are left out.
     */
    private static int[] numbersOf(String[] names, List<String> values)
    {
        if (null == values) {
            return new int[0];
        }
        int count = 0;
        final int[] result = new int[values.size()];
        for (String value : values) {
            final int mode = numberOf(names, value);
            if (0 != mode || names[0] != null && names[0].equals(value)) {
                result[count++] = mode;
            }
        }
        final int[] trimmed = new int[count];
        System.arraycopy(result, 0, trimmed, 0, count);
        return trimmed;
    }
}
