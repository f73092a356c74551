package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec.BufferInfo;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.taobao.taopai.media.CodecConfig;
import com.taobao.taopai.mediafw.MediaFilter;
import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.mediafw.ReleasableInputPort;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import app.support.Logger6;

/**
 * Video decoder node: it decodes the samples from its input port into the codec's output surface.
 * Each decoded frame goes downstream as a sample (slot, time, flags) with no data; downstream
 * hands the slot back through releaseSample with the time to show it at (nanoseconds), or
 * Long.MAX_VALUE to drop it.
 */
public class VideoDecoderNode extends CodecNode implements ReleasableInputPort {

    private MediaFilter<MediaSample<ByteBuffer>> downstream;

    public VideoDecoderNode(@NonNull NodeContext context, @NonNull Looper looper, @NonNull CodecConfig config,
            boolean surfaceOutput, int codecFlags) {
        super(context, looper, config, surfaceOutput, codecFlags);
    }

    /**
     * Buffers come through the codec's callbacks here, so there is no dequeue to time out.
     */
    public void setDequeueTimeout(long timeoutMs) {
    }

    @Override
    public void setOutputPort(int port, MediaTag binder) {
        if (0 != port) {
            throw new IndexOutOfBoundsException();
        }
        downstream = (MediaFilter<MediaSample<ByteBuffer>>) binder;
    }

    @Override
    public MediaInputPort getInputPort(int port) {
        return 0 == port ? this : null;
    }

    @Override
    protected int validatePorts() {
        if (null == downstream) {
            Logger6.warn("MediaCodecDecoder", "Node(%d, %s): source port not connected", context.getNodeId(), context.getName());
            return -1;
        }
        return super.validatePorts();
    }

    @Override
    public void releaseSample(int slot, long timeNs) {
        guardedReleaseSample(slot, Long.MAX_VALUE == timeNs ? Long.MAX_VALUE : TimeUnit.NANOSECONDS.toMicros(timeNs));
    }

    @Override
    protected void onOutputBuffer(int slot, BufferInfo info) {
        if (info.size > 0) {
            MediaSample<ByteBuffer> sample = new MediaSample<>();
            sample.id = slot;
            sample.flags = info.flags;
            sample.pts = info.presentationTimeUs;
            sample.dts = info.presentationTimeUs;
            downstream.accept(sample);
        } else if (slot >= 0) {
            releaseOutputBuffer(slot);
        }

        if ((info.flags & android.media.MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            context.reportInt(0);
        }
    }
}
