package app.support;

import android.view.Choreographer;

/**
 * Waits for the main thread to draw frames on time, then runs the callback once. A frame counts
 * as idle when it comes within two frame intervals of the one before; three in a row are needed.
 * After five seconds the callback runs anyway.
 */
public class IdleFrameCallback implements Choreographer.FrameCallback {

    private static final long FRAME_NANOS = 16_666_667L;

    private static final long TIMEOUT_NANOS = 5_000_000_000L;

    private static final int IDLE_FRAMES = 3;

    private final long startNanos;

    private final Runnable callback;

    private long lastFrameNanos;

    private int idleFrames;

    public IdleFrameCallback(long startNanos, Runnable callback) {
        this.startNanos = startNanos;
        this.callback = callback;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (lastFrameNanos != 0 && frameTimeNanos - lastFrameNanos <= 2 * FRAME_NANOS) {
            idleFrames++;
        } else {
            idleFrames = 0;
        }
        lastFrameNanos = frameTimeNanos;
        if (idleFrames >= IDLE_FRAMES || frameTimeNanos - startNanos >= TIMEOUT_NANOS) {
            callback.run();
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
