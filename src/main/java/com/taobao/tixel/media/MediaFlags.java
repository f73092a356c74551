package com.taobao.tixel.media;

/**
 * Bits of a media node's mode. With the format check on, a source reports video tracks whose
 * format a decoder cannot take.
 */
public class MediaFlags {

    public static final int FORMAT_CHECK = 8;

    /** "fix-dec-color-desc": the decoder's colour description goes on to the output. */
    public static final int COLOR_SPACE = 4;

    /** Draws through the native 2D drawer instead of the asset shaders. */
    public static final int NATIVE_DRAW = 16;

    public static boolean isFormatCheckEnabled(int mode) {
        return 0 != (mode & FORMAT_CHECK);
    }

    public static boolean isColorSpaceEnabled(int mode) {
        return 0 != (mode & COLOR_SPACE);
    }

    public static boolean hasNativeDraw(int mode) {
        return 0 != (mode & NATIVE_DRAW);
    }
}
