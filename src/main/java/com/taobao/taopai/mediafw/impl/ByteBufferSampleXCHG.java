/*
 * Repacks audio samples into empty buffers supplied by the consumer, so each output buffer is
 * filled to capacity unless the stream ends first. Input samples come in through accept and reach
 * inQueue in onSecondaryMessage; empty buffers come in through submit and reach outQueue in
 * onPrimaryMessage. Both paths call drain, which pairs the queue heads through transferPacket
 * until one queue is empty, and then tries to signal end of stream. Filled buffers go to
 * source.accept, and fully used inputs go back through sink.releaseSample. Bit 1 of flags marks
 * teardown; bit 2 marks that end of stream was sent or set on a pending input.
 */
package com.taobao.taopai.mediafw.impl;

import static android.media.MediaCodec.BUFFER_FLAG_END_OF_STREAM;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.taopai.mediafw.BufferOutput;
import com.taobao.taopai.mediafw.MediaFilter;
import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.ReleasableInputPort;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.tixel.android.media.MediaFormatSupport;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

import app.support.Logger6;

public class ByteBufferSampleXCHG extends HandlerMediaNode
  implements BufferOutput<ByteBuffer>,
  MediaFilter<MediaSample<ByteBuffer>> {
    private static final String TAG = "ByteBufferSampleXCHG";

    private MediaFilter<MediaSample<ByteBuffer>> source;

    private ReleasableInputPort sink;

    /**
     * Input samples waiting to be copied; the head may already be partly consumed.
     */
    private ArrayDeque<MediaSample<ByteBuffer>> inQueue = new ArrayDeque<>();

    /**
     * Empty output buffers; the head may be partly filled.
     */
    private ArrayDeque<MediaSample<ByteBuffer>> outQueue = new ArrayDeque<>();

    private int sampleRate;

    /**
     * Frames of the head input already copied into earlier outputs, used to offset the next
     * output's timestamps.
     */
    private int leftover;

    private int frameSize;

    private int flags;

    public ByteBufferSampleXCHG(NodeContext context, Looper looper) {
        super(context, looper);
    }

    void setSource(MediaFilter<MediaSample<ByteBuffer>> source) {
        this.source = source;
    }

    @Override
    public void setOutputPort(int index, MediaTag output) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        setSource((MediaFilter<MediaSample<ByteBuffer>>)output);
    }

    void setSink(ReleasableInputPort sink) {
        this.sink = sink;
    }

    @Override
    public void setInputPort(int index, MediaInputPort input) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        setSink((ReleasableInputPort)input);
    }

    /**
     * Must run before data arrives; sampleRate is a divisor in sampleDurationUs and frameSize in
     * transferPacket.
     */
    public void configure(MediaFormat format) {
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        frameSize = MediaFormatSupport.getFrameSize(format);
    }

    @Override
    protected int validateStart() {
        if (null == source) {
            Logger6.info(TAG, "Node(%d, %s): source port not connected", context.getNodeId(), context.getName());
            return -1;
        }

        if (null == sink) {
            Logger6.info(TAG, "Node(%d, %s): sink port not connected", context.getNodeId(), context.getName());
            return -1;
        }

        return 0;
    }

    @Override
    public boolean accept(MediaSample<ByteBuffer> sample) {
        dispatchInput(0, 0, sample);
        // there is always room for additional samples
        return true;
    }

    @Override
    public void submit(int oqId, ByteBuffer buffer) {
        dispatchWhenExecuting(oqId, 0, buffer);
    }

    @Override
    protected void onTeardown(int flags) {
        // Teardown sets bit 1 and tries at once to send end of stream.
        this.flags |= 1;
        propagateEos();
    }

    @Override
    protected void onSecondaryMessage(int flags, int tag, Object input) {
        inQueue.addLast((MediaSample<ByteBuffer>)input);
        Logger6.verbose(TAG, "Node(%d, %s): doInput in=%d", context.getNodeId(), context.getName(), inQueue.size());
        drain();
    }

    @Override
    protected void onPrimaryMessage(int flags, int tag, Object input) {
        final MediaSample<ByteBuffer> sample = new MediaSample<>();
        // The message's flags value becomes the sample id that the consumer sees.
        sample.id = flags;
        sample.buffer = (ByteBuffer)input;
        // Clearing gives the full capacity and position 0, which transferPacket reads as the start
        // of a fresh output.
        sample.buffer.clear();

        outQueue.addLast(sample);

        Logger6.verbose(TAG, "Node(%d, %s): doOutput out=%d", context.getNodeId(), context.getName(), outQueue.size());

        drain();
    }

    /**
     * Example: 1024 leftover frames at 44100 Hz gives 1024 * 1_000_000 / 44100 = 23219 µs.
     */
    private long sampleDurationUs() {
        return this.leftover * 1000_000L / sampleRate;
    }

    private void drain() {
        while (!inQueue.isEmpty() && !outQueue.isEmpty()) {
            transferPacket();
        }

        propagateEos();
    }

    private void transferPacket() {
        MediaSample<ByteBuffer> in = this.inQueue.peekFirst();
        MediaSample<ByteBuffer> out = this.outQueue.peekFirst();

        // start a new output buffer
        if (0 == out.buffer.position()) {
            // A new output is stamped with the input time plus the time of the frames already
            // taken from that input.
            out.pts = in.pts + sampleDurationUs();
            out.dts = in.dts + sampleDurationUs();
        }

        // Flags are overwritten on each transfer, so the last input that adds to this buffer
        // decides them, including end of stream.
        out.flags = in.flags;

        final int inCount = in.buffer.remaining();
        final int outCount = out.buffer.remaining();

        // Equal sizes take the else branch, which fills the buffer exactly and consumes the input.
        if (inCount < outCount) {
            out.buffer.put(in.buffer);

            // this output buffer is only partially filled
            // consume all the input to complete it
            Logger6.verbose(TAG, "Node(%d, %s): partial packet size=%d flags=%d pts=%d ", context.getNodeId(), context.getName(), inCount, out.flags, out.pts);

            if (0 != (out.flags & BUFFER_FLAG_END_OF_STREAM)) {
                // this buffer will be delivered in this pass
            }
            else {
                // we still need to wait for more input to refill this buffer
                // prevent the buffer from moving on
                out = null;
            }

            // we have sent all the data of this input
            // release this input sample
            // and prevent it from going further
            inQueue.removeFirst();

            leftover = 0;
        }
        else {
            // we have more input than we need to fill up the previous output buffer
            final int savedInLimit = in.buffer.limit();
            // Narrowing the limit makes put copy exactly outCount bytes; without it put would
            // overflow the output buffer.
            in.buffer.limit(in.buffer.position() + outCount);

            out.buffer.put(in.buffer);

            // reset the limit
            in.buffer.limit(savedInLimit);
            // reset the position of output buffer
            out.buffer.rewind();

            Logger6.verbose(TAG, "Node(%d, %s): send packet size=%d flags=%d pts=%d ", context.getNodeId(), context.getName(), outCount, out.flags, out.pts);

            // this output buffer is ready to be delivered now
            this.outQueue.removeFirst();

            // Example: inCount 6000, outCount 4096, frameSize 4: 1024 frames are added to
            // leftover, and the input stays at the head with 1904 bytes left.
            if (inCount > outCount) {
                // there is still data left in this input
                // prevent input from going forward
                leftover += outCount / frameSize;
                in = null;
            }
            else {
                this.inQueue.removeFirst();
                leftover = 0;
            }
        }

        // in is still set only when the input was fully consumed, and only then is it released.
        if (null != in) {
            Logger6.verbose(TAG, "Node(%d, %s): releasing one in sample", context.getNodeId(), context.getName());
            this.sink.releaseSample(in.id, Long.MAX_VALUE);
        }

        if (null != out) {
            Logger6.verbose(TAG, "Node(%d, %s): releasing one out sample", context.getNodeId(), context.getName());
            if (0 != (out.flags & BUFFER_FLAG_END_OF_STREAM)) {
                // Recording that end of stream went out stops propagateEos from sending another
                // one.
                this.flags |= 2;
            }
            this.source.accept(out);
        }
    }

    /**
     * Acts only after teardown and before end of stream was sent. If inputs remain, it flags the
     * last one, so transferPacket later delivers that partial buffer. Otherwise it sends the head
     * output buffer, rewound and flagged. With both queues empty nothing happens, and a later
     * drain tries again.
     */
    private void propagateEos() {
        int flags = this.flags;
        if (0 == (flags & 1)) {
            return;
        }
        if (0 != (flags & 2)) {
            return;
        }

        if (!this.inQueue.isEmpty()) {
            // mark the last input as the end of stream
            MediaSample<ByteBuffer> in = this.inQueue.getLast();
            in.flags |= BUFFER_FLAG_END_OF_STREAM;

            this.flags |= 2;
        }
        else if (!this.outQueue.isEmpty()) {
            MediaSample<ByteBuffer> sample = this.outQueue.removeFirst();
            sample.buffer.rewind();
            sample.flags = BUFFER_FLAG_END_OF_STREAM;
            this.source.accept(sample);

            this.flags |= 2;
        }
    }

    @Override
    public BufferOutput<ByteBuffer> getInputPort(int index) {
        if (0 == index) {
            return this;
        }
        return null;
    }

    @Override
    public MediaFilter<MediaSample<ByteBuffer>> getOutputPort(int index) {
        if (0 == index) {
            return this;
        }
        return null;
    }
}
