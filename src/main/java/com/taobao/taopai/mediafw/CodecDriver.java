package com.taobao.taopai.mediafw;

import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Runs a CodecNode's MediaCodec on the node's looper: commands (start, stop, end of stream,
 * release) go in as message codes, buffers are fetched and released by slot.
 */
public interface CodecDriver {

    void sendCommand(int type);

    void release();

    Surface obtainInputSurface() throws Throwable;

    ByteBuffer obtainInputBuffer(int slot) throws Throwable;

    ByteBuffer obtainOutputBuffer(int slot) throws Throwable;

    void releaseBuffer(int slot, long timeUs) throws Throwable;
}
