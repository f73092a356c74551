package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.os.Looper;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Drives a configured MediaCodec from the node's looper: start creates the input surface when the
 * input is a surface and starts the codec, then free input buffers, output buffers and format
 * changes are polled and handed to the node until release.
 */
class CodecDriver21 extends CodecMessageHandler {

    private static final long POLL_INTERVAL_MS = 5;

    private final Runnable poll = this::poll;

    private boolean running;

    CodecDriver21(MediaCodec codec, CodecNode owner, Looper looper) {
        super(codec, owner, looper);
    }

    @Override
    public Surface obtainInputSurface() {
        Surface surface = owner.usesSurfaceFormat() ? codec.createInputSurface() : null;
        codec.start();
        running = true;
        handler.post(poll);
        return surface;
    }

    private void poll() {
        if (!running) {
            return;
        }
        try {
            if (!owner.usesSurfaceFormat()) {
                int slot;
                while ((slot = codec.dequeueInputBuffer(0)) >= 0) {
                    dispatchInputAvailable(slot);
                }
            }
            for (;;) {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int slot = codec.dequeueOutputBuffer(info, 0);
                if (slot >= 0) {
                    dispatchOutputAvailable(slot, info);
                } else if (MediaCodec.INFO_OUTPUT_FORMAT_CHANGED == slot) {
                    dispatchFormatChanged(codec.getOutputFormat());
                } else if (MediaCodec.INFO_TRY_AGAIN_LATER == slot) {
                    break;
                }
            }
        } catch (Exception e) {
            running = false;
            dispatchError(e);
            return;
        }
        handler.postDelayed(poll, POLL_INTERVAL_MS);
    }

    @Override
    public void release() {
        running = false;
        handler.removeCallbacks(poll);
    }

    @Override
    public ByteBuffer obtainInputBuffer(int slot) {
        return codec.getInputBuffer(slot);
    }

    @Override
    public ByteBuffer obtainOutputBuffer(int slot) {
        return codec.getOutputBuffer(slot);
    }

    /**
     * A time of Long.MAX_VALUE drops the buffer; any other renders it at that time (microseconds).
     */
    @Override
    public void releaseBuffer(int slot, long timeUs) {
        if (Long.MAX_VALUE == timeUs) {
            codec.releaseOutputBuffer(slot, false);
        } else {
            codec.releaseOutputBuffer(slot, timeUs * 1000);
        }
    }
}
