/*
 * Takes encoded output buffers from the codec and rebases their timestamps so the first emitted
 * buffer starts at 0. Each non-empty buffer goes downstream as a MediaSample whose id is the codec
 * output index. Downstream returns the buffer through releaseSample, which releases it to the
 * codec without rendering. Codec-config buffers go to the onCodecConfig hook and are released at
 * once. onBeforeEmit lets subclasses see each buffer before it is sent.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.nio.ByteBuffer;

import app.support.Logger6;
import com.taobao.taopai.media.CodecConfig;
import com.taobao.taopai.mediafw.MediaFilter;
import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.mediafw.ReleasableInputPort;

public abstract class EncoderNode extends CodecNode implements ReleasableInputPort {
    private MediaFilter downstream;

    /**
     * Long.MAX_VALUE marks that no timestamp has been seen yet; the first non-config buffer's pts
     * replaces it.
     */
    private long basePtsUs = Long.MAX_VALUE;

    public EncoderNode(@NonNull NodeContext context, @NonNull Looper looper, @NonNull CodecConfig config, int codecFlags) {
        // Always passes surfaceInput false; surface-format mode still follows the config's color
        // format.
        super(context, looper, config, false, codecFlags);
    }

    @Override
    public final void setOutputPort(int port, MediaTag binder) {
        if (0 != port) {
            throw new IndexOutOfBoundsException();
        }
        downstream = (MediaFilter)binder;
    }

    @Override
    protected int validatePorts() {
        // Downstream is checked before the parent's sink check, so a node missing both logs only
        // this warning.
        if (null == downstream) {
            Logger6.warn("MediaCodecEncoder", "Node(%d, %s): source port not connected", context.getNodeId(), context.getName());
            return -1;
        }
        return super.validatePorts();
    }

    @Override
    public MediaInputPort getInputPort(int port) {
        return getSamplePort(port);
    }

    @Override
    public final void releaseSample(int slot, long timeUs) {
        // timeUs is not used; the slot goes back to the codec unrendered.
        Logger6.verbose("MediaCodecEncoder", "Node(%d, %s): releaseSample id=%d", context.getNodeId(), context.getName(), slot);
        releaseOutputBuffer(slot);
    }

    @Override
    protected void onOutputBuffer(int bufferIndex, BufferInfo bufferInfo) {
        // Config buffers are handled before rebasing, so they never set basePtsUs.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) > 0) {
            skipCodecConfig(bufferIndex, bufferInfo);
            return ;
        }

        // Example: a first pts of 5000000 becomes the base and is emitted as 0, and a later
        // 5033333 is emitted as 33333; BufferInfo is changed in place.
        if (Long.MAX_VALUE == basePtsUs) {
            basePtsUs = bufferInfo.presentationTimeUs;
            bufferInfo.presentationTimeUs = 0;
        } else {
            bufferInfo.presentationTimeUs -= basePtsUs;
        }

        Logger6.verbose("MediaCodecEncoder", "Node(%d, %s): output buffer size=%d pts=%d flag=%d", context.getNodeId(), context.getName(), bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);

        if (bufferInfo.size > 0) {
            emitSample(bufferIndex, bufferInfo);
        } else if (bufferIndex >= 0) {
            releaseOutputBuffer(bufferIndex);
        }

        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) > 0) {
            context.reportInt(0);
        }
        // Sent for every non-config output buffer, after the EOS check.
        context.onFloatValue(-1.0f);
    }

    private void emitSample(int slot, BufferInfo bufferInfo) {
        ByteBuffer view = fetchOutputBuffer(slot);
        // The fetch error is already reported; no sample is emitted.
        if (null == view) {
            return;
        }
        onBeforeEmit(view, bufferInfo);
        // Limit is set before position because position throws when it exceeds the current limit;
        // onBeforeEmit ran earlier, on the buffer as the driver returned it.
        view.limit(bufferInfo.offset + bufferInfo.size);
        view.position(bufferInfo.offset);

        MediaSample<ByteBuffer> sample = new MediaSample<>();
        sample.id = slot;
        sample.buffer = view;
        sample.flags = bufferInfo.flags;
        sample.pts = bufferInfo.presentationTimeUs;
        // BufferInfo has no decode timestamp, so dts copies the rebased pts.
        sample.dts = bufferInfo.presentationTimeUs;
        downstream.accept(sample);
    }

    private void skipCodecConfig(int slot, BufferInfo bufferInfo) {
        ByteBuffer view = fetchOutputBuffer(slot);
        if (null != view) {
            onCodecConfig(view, bufferInfo);
        }
        // The config buffer is released even when it could not be fetched.
        releaseOutputBuffer(slot);
        Logger6.info("MediaCodecEncoder", "Node(%d, %s): skipping codec config size=%d", context.getNodeId(), context.getName(), bufferInfo.size);
    }

    protected void onCodecConfig(@NonNull ByteBuffer view, @NonNull BufferInfo bufferInfo) {
    }

    protected void onBeforeEmit(@NonNull ByteBuffer view, @NonNull BufferInfo bufferInfo) {
    }

    public final ReleasableInputPort getSamplePort(int idx) {
        // Only port 0 exists; every other index gives null.
        switch (idx) {
            case 0:
                return this;
            case 1:
            default:
                return null;
        }
    }
}
