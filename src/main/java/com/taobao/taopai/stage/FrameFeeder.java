/*
 * Feeds camera preview frames to a recorder one at a time and hands the recorder's results back to
 * the GL thread. Incoming frames are buffered on the executor, and only the newest is kept. A
 * flush stores the host's current frame time as the expected timestamp, and the buffered frame
 * goes to the recorder once both a frame and an expectation exist. Results come back through the
 * recorder's listener and are posted to the GL context. They are stored in the pending-frame
 * tracker, and the stage is released when the host reports it is ready.
 */
package com.taobao.taopai.stage;

import android.media.Image;
import android.support.annotation.NonNull;

import com.taobao.taopai.media.TimedFrameRef;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.ref.PooledRef;
import com.taobao.taopai.stage.content.FrameContent;
import com.taobao.tixel.api.android.camera.PreviewFrameReceiver;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import app.support.Logger6;
import app.support.Recorder;
import app.support.VisionExtension;

public class FrameFeeder
    extends Stage2
    implements PreviewFrameReceiver, Closeable, VisionExtension
{
    private StageHost2 host;

    private final PendingFrame contentTracker = new PendingFrame();

    private Recorder sink;

    private final Executor executor;

    /**
     * Holds at most one frame, because enqueueFrame releases any earlier one before adding. The
     * list is read and changed only inside tasks run on the executor.
     */
    private final ArrayList<TimedFrameRef<?>> pendingFrames = new ArrayList<>();

    /**
     * Long.MAX_VALUE means no flush is waiting, so tryDispatchFrame holds frames back. flushUntil
     * sets it, and every dispatch resets it.
     */
    private long expectedTimestamp = Long.MAX_VALUE;

    public FrameFeeder(@NonNull StageHost2 host, @NonNull Recorder sink,  @NonNull Executor executor) {
        this.host = host;
        this.sink = sink;
        this.executor = executor;

        if (sink != null) {
            // Recorder results are routed to onContentReady, which reposts them to the GL context
            // before the tracker is touched.
            sink.setListener((FrameContent pb, long pts) -> {
                onContentReady(pb, pts);
            });
        }
    }

    @Override
    public void dispatchInt(int mode) {
        if (sink != null) {
            sink.setMode(mode);
        }
    }

    @Override
    protected void onStart() {
        // The host receives the same tracker object that addContent later fills with recorder
        // output.
        host.attachPipeline(contentTracker);
    }

    @Override
    protected void onActivate() {
        if (null != sink) {
            sink.start();
        }
    }

    @Override
    protected void notifyCallback() {
    }

    private void onContentReady(FrameContent pb, long pts)
    {
        // Posted to the GL context so the tracker update and releaseStage run there rather than on
        // the recorder's thread.
        host.getGlContext().post(() -> deliverContent(pb, pts));
    }

    private void deliverContent(FrameContent pb, long pts)
    {
        addContent(pb, pts);
    }

    private void addContent(FrameContent pb, long pts) {
        contentTracker.set(pb, pts);
        // The stage is released only when the host is ready; otherwise the content just waits in
        // the tracker.
        if (host.isReady()) {
            host.releaseStage();
        }
    }

    private void deliverFrame(TimedFrameRef<?> frame) {
        enqueueFrame(frame);
    }

    @Override
    public void onPreviewFrame(@PassRef TimedFrameRef<?> frame) {
        // The frame reference passes to enqueueFrame on the executor, which either releases it or
        // hands it to the recorder.
        executor.execute(() -> deliverFrame(frame));
    }

    @Override
    protected void onFlush() {
        contentTracker.clear();
        // The frame time is read now and captured for the executor task, so the expectation
        // matches this flush even if the host moves on.
        long frameTime = host.getFrameTime();
        executor.execute(() -> flushUntil(frameTime));
    }

    private void flushUntil(long timestamp) {
        setExpectedTimestamp(timestamp);
    }

    @Override
    public void close() {
        // Release runs on the executor, the same place enqueueFrame and tryDispatchFrame work on
        // the list.
        executor.execute(this::releaseFrames);
    }

    @Override
    public PreviewFrameReceiver getCameraListener() {
        return this;
    }

    /**
     * buffers the incoming frame in place of any pending one
     *
     * @param frame received frame
     */
    private void enqueueFrame(@PassRef TimedFrameRef<?> frame)
    {
        // release any frame still pending
        releaseFrames();
        pendingFrames.add(frame);
        tryDispatchFrame();
    }

    private void tryDispatchFrame()
    {
        // No flush is waiting yet, so the buffered frame is kept until setExpectedTimestamp
        // arrives.
        if (Long.MAX_VALUE == expectedTimestamp) {
            return;
        }
        if (pendingFrames.isEmpty()) {
            return;
        }

        TimedFrameRef<?> frame = pendingFrames.get(0);
        // Only Image frames carry a timestamp to compare; any other frame type is recorded as soon
        // as an expectation exists.
        if (frame.get() instanceof Image) {
            long eventTS = getTimestamp(frame);
            // Example: if the expected time is 1000, a frame at 900 is released and the
            // expectation stays, so the next frame is checked again. A frame at 1100 is logged as
            // missed but still recorded.
            if (eventTS < expectedTimestamp) {
                // too early
                releaseFrames();
                Logger6.d("VisionXT", "waiting for frame %d < %d", eventTS, expectedTimestamp);
                return;
            }
            else if (eventTS > expectedTimestamp) {
                Logger6.d("VisionXT", "missed frame %d > %d", eventTS, expectedTimestamp);
            }
        }

        resetExpected();
        // The frame is removed from the list without a release because its reference is passed on
        // to recordWith.
        pendingFrames.clear();

        sink.recordWith(frame);
    }

    private long getTimestamp(TimedFrameRef<?> frame)
    {
        // Falls back to 0 when getTimestamp throws IllegalStateException, so such a frame counts
        // as too early for any positive expectation.
        long ts = 0;
        try {
            ts = ((Image) frame.get()).getTimestamp();
        }
        catch (IllegalStateException ex) {
            Logger6.e("VisionXT", "getTimestamp " + ex.getMessage());
        }
        return ts;
    }

    private void resetExpected() {
        expectedTimestamp = Long.MAX_VALUE;
    }

    private void releaseFrames() {
        for (PooledRef<?> ref : pendingFrames) {
            ref.release();
        }
        pendingFrames.clear();
    }

    private void setExpectedTimestamp(long timestamp) {
        expectedTimestamp = timestamp;
        tryDispatchFrame();
    }
}
