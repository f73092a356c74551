// Stand-in for the FFmpeg codec context of the engine's native library tbffmpeg (not on the host): the members the
// x264 encoder calls. With no native library no encoder opens: the create call gives no handle, and a call that needs
// one fails as a closed encoder does.
package com.taobao.taopai.media.ff;

import android.media.Image;

import java.nio.ByteBuffer;

public abstract class CodecContext {

    protected long handle;

    protected static long nCreateEncoder(int type, int id, String name) {
        return 0;
    }

    protected void checkHandle() {
        if (0 == handle) {
            throw new IllegalStateException("codec not open: the native codec library is absent");
        }
    }

    protected static int nEncodeVideo(long handle, long packet) {
        return -1;
    }

    protected static int nEncodeImage(long handle, Image image, long packet) {
        return -1;
    }

    protected static int nGetI(long handle, int property) {
        return 0;
    }

    public int getPixelFormat() {
        checkHandle();
        return nGetI(handle, 5);
    }

    public int getCodecId() {
        checkHandle();
        return nGetI(handle, 1);
    }

    /**
     * Writes a frame the encoder held back; none is held without the native encoder.
     */
    public int flush(Packet packet) {
        return 0;
    }

    public void close() {
        handle = 0;
    }

    public ByteBuffer getExtraData() {
        checkHandle();
        return ByteBuffer.allocateDirect(0);
    }
}
