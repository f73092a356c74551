/*
 * Holds a native detector handle that close releases and sets to zero, so a second close does
 * nothing. isBitSet reads one flag from a state bitmask.
 */
package com.taobao.taopai.stage.content;

import java.io.Closeable;
import java.nio.ByteBuffer;

public class FaceActionDetector implements Closeable {

    private long handle;

    /**
     * With value 5, index 2 masks 4 and returns true, while index 1 masks 2 and returns false.
     */
    public static boolean isBitSet(int value, int index) {
        return ((value & (1 << index)) > 0);
    }

    @Override
    public void close() {
        if (0 != handle) {
            nClose(handle);
            handle = 0;
        }
    }

    private static native long nInitialize();
    private static native void nUpdate(long handle, ByteBuffer yuvBuffer, int width);
    private static native int nGetFaceState(long handle, int faceIndex);
    private static native int nClose(long handle);
}
