/*
 * Wraps another CompositorStepListener and always forwards each callback to it first. While a
 * CollectorListener is pending, it times each frame. onStepBegin marks the frame start, onStep
 * adds the time since the last mark to one phase, and onStepEnd adds the whole-frame time and
 * counts the frame. Once a window of at least windowMillis of uptime has passed, the next
 * onStepBegin reports the sums once to every registered listener, removes them and resets the
 * counters, so each addListener call receives one report. The tracker's onClose is called once, on
 * the first frame end after a tracker is set.
 */
package com.taobao.taopai.business.session;

import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import com.taobao.taopai.tracking.CompositorStepListener;
import com.taobao.taopai.tracking.LifecycleListener;

import app.support.Logger6;

public class CompositorCollector implements CompositorStepListener {

    public static final String TAG = "CompositorCollector";

    public interface CollectorListener {
        void onCollectorComplete(RenderStats stats);
    }

    public static class RenderStats {
        public int frames;
        public int bucket0;
        public int bucket1;
        public int bucket2;
        public int bucket3;
        public int bucket4;
    }

    private final CompositorStepListener delegate;
    private long earliestStart = Long.MAX_VALUE;
    private long firstFrameTime;
    private long windowMillis = 1000;
    private int frameCount;
    private long renderStart;
    private long lastMark;
    // indices 0..3 per step, index 4 the whole frame
    private final int[] phaseTimes = new int[5];

    /**
     * True while listeners are waiting for a report; all timing is skipped while it is false.
     */
    private AtomicBoolean collecting = new AtomicBoolean(false);
    private List<CollectorListener> listeners = new CopyOnWriteArrayList<>();
    private boolean windowOpen = false;
    /**
     * Marks whether the current frame's begin was timed, so a frame begun before collection
     * started adds no partial time.
     */
    private AtomicBoolean rendering = new AtomicBoolean(false);
    private AtomicBoolean notified = new AtomicBoolean(false);

    private LifecycleListener tracker;

    public CompositorCollector(CompositorStepListener delegate) {
        this.delegate = delegate;
    }

    public void addListener(CollectorListener listener) {
        listeners.add(listener);
        // Turns collection on; the next onStepBegin opens a window.
        collecting.set(true);
    }

    public void setTracker(LifecycleListener tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onStepBegin() {
        delegate.onStepBegin();
        if (!collecting.get()) {
            rendering.set(false);
            return;
        }
        rendering.set(true);
        final long now = currentTime();
        if (!windowOpen) {
            windowOpen = true;
            firstFrameTime = now;
        }
        if (now < earliestStart) {
            earliestStart = now;
        }
        renderStart = now;
        lastMark = now;
        // Runs after this frame's marks are set. For example, with a window opened at 5000 and
        // this begin at 6020, the span of 1020 reaches 1000, so the frames so far are reported.
        // This frame's times then go into the reset counters and carry over into the window that
        // the following onStepBegin opens.
        checkWindow(now);
    }

    @Override
    public void onStep(int phase) {
        delegate.onStep(phase);
        if (!collecting.get() || !rendering.get()) {
            return;
        }
        final long now = currentTime();
        // phase must be 0 to 3; index 4 holds whole-frame time. The interval runs from the begin
        // or from the previous step.
        phaseTimes[phase] += (int) (now - lastMark);
        lastMark = now;
    }

    @Override
    public void onStepEnd() {
        delegate.onStepEnd();
        // Checked before the collecting test, so onClose fires even when no stats are being
        // gathered.
        if (!notified.get() && tracker != null) {
            tracker.onClose();
            notified.set(true);
        }
        if (!collecting.get() || !rendering.get()) {
            return;
        }
        final long now = currentTime();
        // Full frame time, measured from onStepBegin.
        phaseTimes[4] += (int) (now - renderStart);
        ++frameCount;
    }

    private static long currentTime() {
        return SystemClock.uptimeMillis();
    }

    private void checkWindow(long now) {
        final long span = now - firstFrameTime;
        if (span >= windowMillis) {
            windowOpen = false;
            reportWindow(span);
            frameCount = 0;
            for (int i = 0; i < phaseTimes.length; i++) {
                phaseTimes[i] = 0;
            }
        }
    }

    private void reportWindow(long span) {
        final int n = frameCount;
        // A window with no completed frames reports nothing and keeps its listeners, though the
        // caller still resets the counters.
        if (n == 0) {
            return;
        }
        final int phase0 = phaseTimes[0];
        final int phase1 = phaseTimes[1];
        final int phase2 = phaseTimes[2];
        final int phase3 = phaseTimes[3];
        final int submit = phaseTimes[4];
        Logger6.log(TAG, "render: %dframes/%dms [%d %d %d %d %d]",
                n,
                span,
                phase0,
                phase1,
                phase2,
                phase3,
                submit
        );
        RenderStats stats = new RenderStats();
        stats.frames = frameCount;
        stats.bucket0 = phase0;
        stats.bucket1 = phase1;
        stats.bucket2 = phase2;
        stats.bucket3 = phase3;
        stats.bucket4 = submit;
        // Collection stops before the callbacks run. Removing entries inside the loop works
        // because the CopyOnWriteArrayList iterator walks a snapshot. Any listener added during a
        // callback survives the loop and turns collection back on.
        collecting.set(false);
        for (CollectorListener listener : listeners) {
            listener.onCollectorComplete(stats);
            listeners.remove(listener);
        }
        if (!listeners.isEmpty()) {
            collecting.set(true);
        }
    }

}
