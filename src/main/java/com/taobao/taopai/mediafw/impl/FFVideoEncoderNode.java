/*
 * Encodes video Images into compressed packets with an X264Encoder and passes each packet to a
 * downstream MediaFilter. Each packet is written into one slot of a fixed pool of direct byte
 * buffers, with a BitSet tracking which slots are free. The consumer hands a buffer back through
 * releaseSample, and onMessage then returns its index to the pool. Encoding runs in encodeFrames,
 * triggered by image availability, by a returned buffer after the pool ran dry, or by teardown.
 * After teardown marks the source ended, the encoder's held-back frames are flushed, and end of
 * stream is reported once with context.reportInt(0).
 */
package com.taobao.taopai.mediafw.impl;

import android.media.Image;
import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.media.ff.Packet;
import com.taobao.taopai.media.ff.X264Encoder;
import com.taobao.taopai.media.ff.MediaFormats;
import com.taobao.taopai.mediafw.MediaFilter;
import com.taobao.taopai.mediafw.MediaFrameHandler;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.ImageOutputPort;
import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.ReleasableInputPort;
import com.taobao.taopai.mediafw.NodeContext;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;

import app.support.Logger6;

public class FFVideoEncoderNode extends HandlerMediaNode
        implements ReleasableInputPort, MediaFrameHandler {

    private static final String TAG = "FFVideoEncoder";

    /**
     * Bits of drainFlags. Source EOS is set by onTeardown. Encoder EOS is set once flush returns
     * no more packets, after which flushing is not attempted again.
     */
    private static final int DRAIN_SOURCE_EOS = 1;

    private static final int DRAIN_ENCODER_EOS = 2;

    /**
     * Error type passed to reportError when encoding during teardown throws.
     */
    private static final int ERROR_SOURCE_ENCODING = 1537;

    private final X264Encoder encoder;

    private ImageOutputPort<Image> imageSource;

    private MediaFilter packetSink;

    /**
     * buffers[i] is free exactly when bit i of freeBuffers is set; both are sized by bufferCount.
     */
    private final ByteBuffer[] buffers;

    private final BitSet freeBuffers;

    private Packet packet;

    private int drainFlags = 0;

    private MediaFormat codecFormat;

    private MediaFormat streamFormat;

    public FFVideoEncoderNode(
        NodeContext context,
        Looper looper,
        X264Encoder encoder,
        int bufferCount) {

        super(context, looper);

        this.encoder = encoder;
        // getInputFormat returns the MediaFormats.videoFormat result, and getOutputFormat returns
        // the MediaFormats.codecFormat result.
        this.codecFormat = MediaFormats.videoFormat(encoder);
        this.streamFormat = MediaFormats.codecFormat(encoder);
        this.buffers = new ByteBuffer[bufferCount];
        this.freeBuffers = new BitSet(bufferCount);
    }

    public MediaFormat getInputFormat() {
        return this.codecFormat;
    }

    public MediaFormat getOutputFormat() {
        return this.streamFormat;
    }

    @Override
    public MediaInputPort getInputPort(int i) {
        // Input 0 is this node itself, through which the consumer returns output buffers; any
        // other index yields null.
        return postCommand(i);
    }

    @Override
    public void setInputPort(int index, MediaInputPort inputPort) {
        switch (index) {
        case 0:
            // Unchecked cast: the connected port must deliver Image objects through
            // acquireImageObject.
            imageSource = (ImageOutputPort<Image>) inputPort;
            break;
        default:
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public void setOutputPort(int index, MediaTag tag) {
        switch (index) {
        case 0:
            packetSink = (MediaFilter)tag;
            break;
        default:
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    protected int validateStart()
            throws Throwable {
        // check if we should start at all
        if (null == packetSink) {
            Logger6.i(TAG, "Node(%d, %s): source port not connected", this.context.getNodeId(), this.context.getName());

            return -1;
        }

        if (null == imageSource) {
            Logger6.i(TAG, "Node(%d, %s): sink port not connected", this.context.getNodeId(), this.context.getName());

            return -1;
        }

        return super.validateStart();
    }

    @Override
    protected void onStart() {
        // Each start allocates a fresh 1 MiB (1 << 20 bytes) direct buffer per slot in native byte
        // order and marks every slot free. For example, bufferCount 4 gives 4 MiB of packet
        // storage.
        this.packet = new Packet();

        for (int i = 0; i < this.buffers.length; i++) {
            this.buffers[i] = ByteBuffer.allocateDirect(1 << 20);
            this.buffers[i].order(ByteOrder.nativeOrder());

            this.freeBuffers.set(i);
        }
    }

    @Override
    public void close() {
        this.encoder.close();
    }

    public ReleasableInputPort postCommand(int i) {
        switch (i) {
        case 0:
            return this;
        }

        return null;
    }

    @Override
    protected void onOutput(int port)
            throws Throwable {
        Logger6.v(TAG, "Node(%d, %s) sink port progress %d", this.context.getNodeId(), this.context.getName(), port);

        encodeFrames();
    }

    @Override
    protected void onMessage(int i1, int i2, Object o)
            throws Throwable {
        // The first argument is taken as the index of a buffer the consumer has released.
        this.setStateFromResult(i1);
    }

    /**
     * Hands out the lowest free index and clears its bit. For example, free {1, 3} returns 1 and
     * leaves {3}; -1 means no buffer is free.
     */
    private int takeFreeBuffer() {
        if (this.freeBuffers.isEmpty()) {
            return -1;
        }

        int idx = this.freeBuffers.nextSetBit(0);

        this.freeBuffers.clear(idx);

        return idx;
    }

    /**
     * Returns an output buffer to the pool, resuming processing if the pool was exhausted.
     */
    private void setStateFromResult(int bufferIndex) {
        // Only a return to an empty pool posts output 0. encodeFrames stops when it finds no free
        // buffer, and this post lets it resume.
        boolean atEmpty = this.freeBuffers.isEmpty();
        this.freeBuffers.set(bufferIndex);

        if (atEmpty) {
            this.postOutput(0);
        }
    }

    private void emitPacket(Packet packet, int bufferIndex, ByteBuffer buffer) {
        MediaSample sample = new MediaSample<ByteBuffer>();

        // The buffer index becomes the sample id, which the consumer passes back to releaseSample.
        sample.id = bufferIndex;
        sample.pts = packet.getPts();
        sample.dts = packet.getDts();
        sample.buffer = buffer;

        // key frame
        if (0 < (1 & packet.getFlags())) {
            // Bit 0 of the packet flags is copied to bit 0 of the sample flags.
            sample.flags |= 1;
        }

        // The packet data starts at buffer position 0, so the sample exposes bytes 0 through size
        // - 1.
        int size = packet.getSize();
        // setup output sample
        ((Buffer) sample.buffer).position(0);
        ((Buffer) sample.buffer).limit(size);

        Logger6.v(TAG, "Node(%d, %s): encode video: sample size=%d pts=%d", this.context.getNodeId(), this.context.getName(), size, sample.pts);

        // send processed buffer to consumer
        this.packetSink.accept(sample);
    }

    private void encodeFrames()
            throws Throwable {
        boolean encoded = false;

        // Each pass pairs one free buffer with one queued image until either runs out.
        for (;;) {
            // grab an output buffer from pool
            int bufferIdx = this.takeFreeBuffer();

            // With no free buffer the loop ends here; setStateFromResult posts output again once a
            // buffer comes back.
            if (0 > bufferIdx) {
                Logger6.d(TAG, "Node(%d, %s): no idle output buffer", this.context.getNodeId(), this.context.getName());

                break;
            }

            Logger6.d(TAG, "Node(%d, %s): acquiring input image", this.context.getNodeId(), this.context.getName());

            // grab an input frame
            Image frame = this.imageSource.acquireImageObject();

            if (null != frame) {
                ByteBuffer buffer = buffers[bufferIdx];

                this.packet.setBuffer(buffer);

                int r;
                try {
                    r = this.encoder.encodeImage(frame, this.packet);
                } finally {
                    // The image is closed even if encodeImage throws.
                    frame.close();
                }

                // A positive result means a packet was produced. Otherwise the encoder held the
                // frame back, and the unused buffer goes back to the pool.
                if (0 < r) {
                    this.emitPacket(packet, bufferIdx, buffer);
                } else {
                    Logger6.d(TAG, "Node(%d, %s): frame is delayed",
                            this.context.getNodeId(), this.context.getName());

                    // return that output buffer
                    this.setStateFromResult(bufferIdx);
                }

                encoded = true;
            } else {
                this.setStateFromResult(bufferIdx);

                // When images were encoded in this call, another pass is posted. That pass finds
                // the queue empty with encoded false, which lets the end-of-stream flush below
                // run.
                if (encoded) {
                    this.postOutput(0);
                } else {
                    Logger6.d(TAG, "Node(%d, %s): drained image queue",
                            this.context.getNodeId(), this.context.getName());
                }

                break;
            }
        }

        // Flushes only after the source has ended and the image queue yielded nothing, and never
        // once the encoder has reported its end.
        if (!encoded && (DRAIN_SOURCE_EOS & this.drainFlags) > 0
                && (DRAIN_ENCODER_EOS & this.drainFlags) == 0) {
            // source has ended: flush the frames held back by the encoder
            this.encodeDelayed();
        }
    }

    /**
     * Drains frames held back by the encoder into free output buffers and
     * reports end of stream once the encoder has no more frames.
     */
    private void encodeDelayed() {
        Logger6.d(TAG, "Node(%d, %s): encode delayed +", this.context.getNodeId(), this.context.getName());

        while (true) {
            // grab an output buffer from pool
            int bufferIdx = this.takeFreeBuffer();

            // When the pool runs out, flushing pauses. A returned buffer posts output, and
            // encodeFrames calls this method again because the encoder EOS bit is still clear.
            if (0 > bufferIdx) {
                break;
            }

            ByteBuffer buffer = buffers[bufferIdx];

            this.packet.setBuffer(buffer);

            int r = this.encoder.flush(packet);

            if (0 < r) {
                this.emitPacket(packet, bufferIdx, buffer);
            } else {
                // no more frames in codec
                this.setStateFromResult(bufferIdx);

                // The bit is set before reporting, so later passes neither flush again nor report
                // end of stream twice.
                this.drainFlags |= DRAIN_ENCODER_EOS;

                // notify client eos
                this.context.reportInt(0);

                break;
            }
        }

        Logger6.d(TAG, "Node(%d, %s): encode delayed -", this.context.getNodeId(), this.context.getName());
    }

    @Override
    protected void onTeardown(int cmd) {
        // Marks the source as ended and runs one more pass, which encodes any remaining images and
        // then starts the flush.
        this.drainFlags |= DRAIN_SOURCE_EOS;

        try {
            this.encodeFrames();
        } catch (Throwable e) {
            this.context.reportError(e, ERROR_SOURCE_ENCODING);
        }
    }

    @Override
    public void releaseSample(int index, long tsNs) {
        Logger6.v(TAG, "Node(%d, %s): release output buffer %d", this.context.getNodeId(), this.context.getName(), index);

        // The index is posted with postEvent rather than returned to the pool directly.
        this.postEvent(index);
    }

    @Override
    public void handle(MediaInputPort port) {
        Logger6.v(TAG, "Node(%d, %s): onImageAvailable", this.context.getNodeId(), this.context.getName());

        // The image stays queued in the source until encodeFrames acquires it.
        this.postOutput(0);
    }

    @Override
    public MediaTag getOutputPort(int i) {
        switch (i) {
        case 0:
            // Output 0 is also this node, so the downstream consumer reaches releaseSample through
            // it.
            return this;
        }

        return null;
    }
}
