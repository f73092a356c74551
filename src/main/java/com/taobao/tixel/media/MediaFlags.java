package com.taobao.tixel.media;

/**
 * Bits of a media node's mode. With the format check on, a source reports video tracks whose
 * format a decoder cannot take.
 */
public class MediaFlags {

    public static final int FORMAT_CHECK = 8;

    public static boolean isFormatCheckEnabled(int mode) {
        return 0 != (mode & FORMAT_CHECK);
    }
}
