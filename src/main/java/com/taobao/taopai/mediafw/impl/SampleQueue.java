/*
 * Pull-driven sample queue. pull asks a SampleReader to fill a newly allocated direct buffer of
 * bufferSize, shifts its pts and dts by timeOffset and queues it, refusing once capacity samples
 * are waiting. dequeueSample hands the oldest sample to a SampleConsumer. When it finds the queue
 * empty, it either ends the stream (flags bit 1 set by onEndOfStream) or calls
 * inputPort.onBufferAvailable so the producer can refill. The queue and flags are guarded by this
 * object's monitor, and the port callbacks are made outside it. flush requires setBufferSize
 * first, and process checks that both ports are connected.
 */
package com.taobao.taopai.mediafw.impl;

import android.support.annotation.GuardedBy;

import com.taobao.taopai.mediafw.MediaFrameHandler;
import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaReader;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.mediafw.SampleConsumer;
import com.taobao.taopai.mediafw.SampleOutput;
import com.taobao.taopai.mediafw.SampleReader;
import com.taobao.taopai.mediafw.SlotListener;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

import app.support.Logger6;

public class SampleQueue extends BaseMediaNode
 implements MediaReader<MediaSample<ByteBuffer>>,
 SampleOutput<MediaSample<ByteBuffer>> {
    private static final String TAG = "SampleQueue";

    private SlotListener inputPort;

    private MediaFrameHandler outputPort;

    /**
     * Bytes allocated for each pulled sample; flush rejects zero.
     */
    private int bufferSize;

    /**
     * Added to the timestamps of every pulled sample.
     */
    private long timeOffset;

    private int capacity = 10;

    @GuardedBy("this")
    private int flags;

    @GuardedBy("this")
    private final ArrayDeque<MediaSample<ByteBuffer>> queue = new ArrayDeque<>();

    public SampleQueue(NodeContext context) {
        super(context);
    }

    void setInputPort(SlotListener node) {
        inputPort = node;
    }

    @Override
    public void setInputPort(int index, MediaInputPort input) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        setInputPort((SlotListener)input);
    }

    void setOutputPort(MediaFrameHandler node) {
        outputPort = node;
    }

    @Override
    public void setOutputPort(int index, MediaTag output) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        setOutputPort((MediaFrameHandler)output);
    }

    public void setBufferSize(int i) {
        bufferSize = i;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    @Override
    public int process() throws Throwable {
        // verify
        if (null == outputPort || null == inputPort) {
            Logger6.debug(TAG, "Node(%d, %s): realize: port not connected", context.getNodeId(), context.getName());
            return -1;
        }

        return 0;
    }

    @Override
    public int flush() {
        if (0 == bufferSize) {
            // A zero size would make pull allocate empty buffers.
            throw new IllegalStateException("buffer size not set: " + bufferSize);
        }

        return 0;
    }

    @Override
    protected void onEndOfStream(int index) {
        boolean drained;
        synchronized (this) {
            flags |= 1;
            // If samples remain, nothing is signalled here; dequeueSample reports the end once it
            // finds the queue empty.
            drained = queue.isEmpty();
        }

        if (drained) {
            // Reports 0 and wakes the consumer so it sees the end of stream at once.
            context.reportInt(0);
            if (null != outputPort) {
                outputPort.handle(this);
            }
        }
    }

    @Override
    public int pull(SampleReader<MediaSample<ByteBuffer>> reader) {
        synchronized (this) {
            // Returns -11 when the queue already holds capacity samples. dequeueSample calls
            // onBufferAvailable on the input port when it finds the queue empty.
            if (queue.size() >= capacity) {
                Logger6.warn(TAG, "Node(%d, %s): sample queue is full", context.getNodeId(), context.getName());
                return -11;
            }
        }

        MediaSample<ByteBuffer> outputBuffer = new MediaSample<>();
        // Each pull allocates a new direct buffer; the consumer receives the sample object itself.
        outputBuffer.buffer = ByteBuffer.allocateDirect(bufferSize);
        int ret = reader.readSample(outputBuffer);
        // Only negative results are passed back unqueued; a zero result still queues the sample.
        if (ret < 0) {
            return ret;
        }

        // Example: timeOffset 500_000 moves pts 0 to 500_000.
        outputBuffer.pts += timeOffset;
        outputBuffer.dts += timeOffset;

        boolean shouldNotify = false;

        synchronized (this) {
            shouldNotify = queue.isEmpty();
            queue.add(outputBuffer);
        }

        if (shouldNotify) {
            // Message 1 is sent only when the queue goes from empty to non-empty.
            context.sendMessage(1, 0);
        }

        return ret;
    }

    @Override
    public int dequeueSample(SampleConsumer<MediaSample<ByteBuffer>> sink) {
        MediaSample<ByteBuffer> sample;
        synchronized (this) {
            sample = queue.poll();
            if (null == sample) {
                // we are definitely done here
                if (0 != (flags & 1)) {
                    context.reportInt(0);
                    // Every later call after end of stream reports 0 again and returns this same
                    // code.
                    return -541478725;
                }
            }
        }

        if (null == sample) {
            // there are chances we had consumed all the buffer, notify producer that there may be some space
            // available.
            inputPort.onBufferAvailable();
            return -11;
        }

        int ret;

        ret = sink.consumeSample(sample);
        return ret;
    }

    @Override
    public void setFlag(int flags, int oqCount) {
        // Only flag value 1 wakes the output port; other values are ignored.
        if (1 == flags) {
            if (null != outputPort) {
                outputPort.handle(this);
            }
        }
    }

    @Override
    public com.taobao.taopai.mediafw.MediaReader<MediaSample<ByteBuffer>> getOutputPort(int index) {
        if (0 == index) {
            return this;
        }
        return null;
    }

    @Override
    public SampleOutput<MediaSample<ByteBuffer>> getInputPort(int index) {
        if (0 == index) {
            return this;
        }
        return null;
    }

    @Override
    public int finish() {
        return 0;
    }
}
