/*
 * Buffers byte-buffer samples between an upstream that pushes through accept and a downstream that
 * pulls through dequeueSample. accept scales pts and dts, releases samples outside [minTime,
 * maxTime) straight back to outputSink, and queues the rest, reporting whether there is room for
 * more. dequeueSample subtracts timeOffset, passes the sample to the consumer and always releases
 * it afterwards. Bit 1 of flags is set by flush and bit 2 at end of stream; the queue and flags
 * are guarded by this object's monitor. sourcePort.handle runs outside the lock to wake the
 * downstream.
 */
package com.taobao.taopai.mediafw.impl;

import android.support.annotation.GuardedBy;

import com.taobao.taopai.mediafw.MediaFilter;
import com.taobao.taopai.mediafw.MediaFrameHandler;
import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.ReleasableInputPort;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.mediafw.SampleConsumer;
import com.taobao.taopai.mediafw.SampleOutput;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

import app.support.Logger6;

/**
 * A link node that decouples upstream and downstream node.
 */
public class ByteBufferSampleLink extends BaseMediaNode
 implements SampleOutput<MediaSample<ByteBuffer>>,
 MediaFilter<MediaSample<ByteBuffer>> {
    private static final String TAG = "ByteBufferSampleLink";

    /**
     * A timeScale equal to this skips the multiplication in accept.
     */
    public static final float NO_TIME_SCALE = 1f;

    private long timeOffset;

    private float timeScale = NO_TIME_SCALE;

    /**
     * With these defaults every pts falls inside the accepted window.
     */
    private long minTime = Long.MIN_VALUE;

    private long maxTime = Long.MAX_VALUE;

    /**
     * Upstream port that each sample goes back to through releaseSample, whether dropped or
     * consumed.
     */
    private ReleasableInputPort outputSink;

    private MediaFrameHandler sourcePort;

    @GuardedBy("this")
    private int flags;

    @GuardedBy("this")
    final ArrayDeque<MediaSample> queue = new ArrayDeque<>();

    /**
     * accept reports false once the queue holds this many, though it still queues the sample that
     * filled it.
     */
    private final int capacity = 10;

    public ByteBufferSampleLink(NodeContext context) {
        super(context);
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    @Override
    public void setInputPort(int index, MediaInputPort entry) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        // The entry must be a ReleasableInputPort or the cast throws.
        outputSink = (ReleasableInputPort)entry;
    }

    @Override
    public void setOutputPort(int index, MediaTag output) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }

        sourcePort = (MediaFrameHandler)output;
    }

    @Override
    public int flush() {
        // Without a downstream, the node is not marked as started and -1 is returned.
        if (null == sourcePort) {
            Logger6.debug(TAG, "Node(%d, %s): source port is not connected", context.getNodeId(), context.getName());
            return -1;
        }

        synchronized (this) {
            flags |= 1;
        }

        // Wakes the downstream so it starts pulling anything already queued.
        sourcePort.handle(this);
        return 0;
    }

    @Override
    public boolean accept(MediaSample<ByteBuffer> data) {
        boolean shouldNotify = false;
        boolean canAcceptMore = false;

        if (NO_TIME_SCALE != timeScale) {
            // Compound assignment goes through float and truncates back to long; for example pts
            // 1_000_000 with timeScale 0.5f becomes 500_000.
            data.pts *= timeScale;
            data.dts *= timeScale;
        }

        if (minTime > data.pts || data.pts >= maxTime) {
            outputSink.releaseSample(data.id, Long.MAX_VALUE);
        }
        else {
            synchronized (this) {
                // Wakes the downstream only when the queue goes from empty to non-empty, and only
                // after flush.
                if (isSourceStarted() && queue.isEmpty()) {
                    shouldNotify = true;
                }
                queue.addLast(data);

                if (queue.size() < capacity) {
                    canAcceptMore = true;
                }
            }
        }

        if (shouldNotify) {
            sourcePort.handle(this);
        }

        return canAcceptMore;
    }

    @GuardedBy("this")
    private boolean isSourceStarted() {
        return 0 < (flags & 1);
    }

    @Override
    protected void onEndOfStream(int oqId) {
        Logger6.verbose(TAG, "Node(%d, %s): SinkPortLink %d EOS", context.getNodeId(), context.getName(), oqId);

        synchronized (this) {
            // Marks end of stream and wakes the downstream so it can drain the queue and then see
            // the end.
            flags |= 2;
        }

        if (null != sourcePort) {
            sourcePort.handle(this);
        }
    }

    @Override
    public int dequeueSample(SampleConsumer<MediaSample<ByteBuffer>> sink) {
        MediaSample sample;
        synchronized (this) {
            sample = queue.pollFirst();
            if (null == sample) {
                if (0 == (flags & 2)) {
                    Logger6.verbose(TAG, "Node(%d, %s): queue empty", context.getNodeId(), context.getName());
                    // -11 means the queue is empty but more samples may still come.
                    return -11;
                }
            }
        }

        if (null == sample) {
            // the upstream has reached the end of stream and the queue is empty
            context.reportInt(0);
            // Once the stream has ended and the queue is empty, every later call reports 0 again
            // and returns this same code.
            return -541478725;
        }

        // The offset is removed just before delivery, after any time scaling done in accept.
        sample.pts -= timeOffset;
        sample.dts -= timeOffset;

        // The finally releases the sample even if consumeSample throws.
        try {
            return sink.consumeSample(sample);
        } finally {
            // release the sample after it has been consumed
            outputSink.releaseSample(sample.id, Long.MAX_VALUE);
        }
    }

    @Override
    public MediaFilter getOutputPort(int index) {
        if (0 == index) {
            return this;
        }
        return null;
    }

    @Override
    public SampleOutput<MediaSample<ByteBuffer>> getInputPort(int index) {
        // Returns this for any index, while getOutputPort accepts only 0.
        return this;
    }

    @Override
    public int finish() {
        return 0;
    }
}
