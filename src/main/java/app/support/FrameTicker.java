/*
 * Drives a per-frame callback to a weakly held listener on the main thread. On API 16 and above it
 * chains Choreographer frame callbacks, and each frame re-posts the next while running is set. On
 * older versions the ticker runs itself on a main-looper Handler, spaced about 16 ms apart.
 * Nothing happens until start is called, and a second start is ignored. Once the listener is
 * collected, frames keep being scheduled but dispatch does nothing.
 */
package app.support;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.ref.WeakReference;

public class FrameTicker implements Runnable {

    /**
     * Created only on API 16 and above; older versions leave it null and use handler instead.
     */
    private Choreographer.FrameCallback frameCallback;

    private boolean running;
    private Handler handler;
    private WeakReference<FrameListener> listenerRef;

    public FrameTicker(FrameListener listener) {
        listenerRef = new WeakReference<>(listener);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    dispatchFrame(frameTimeNanos);
                    if (!running) {
                        return;
                    }
                    // A Choreographer callback fires once, so it must be re-posted each frame to
                    // keep ticking.
                    Choreographer.getInstance().postFrameCallback(frameCallback);
                }
            };
        }
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            handler.post(this);
        } else {
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    public void dispatchFrame(long frameTimeNanos) {
        // The listener is held weakly, so the ticker does not keep it alive.
        FrameListener listener = listenerRef.get();
        if (listener == null) {
            return;
        }

        if (!running) {
            return;
        }

        listener.onFrame(frameTimeNanos);
    }

    public interface FrameListener{
        void onFrame(long frameTimeNanos);
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // Converts wall-clock milliseconds to nanoseconds to match the Choreographer path's unit,
        // e.g. 1000 ms becomes 1,000,000,000 ns.
        dispatchFrame(start * 1000000);
        long elaspsed = System.currentTimeMillis() - start;
        scheduleNext(elaspsed);
    }

    private void scheduleNext(long elapsed) {
        // Aims for a 16 ms period minus 1 ms of slack: a 5 ms frame gives a 10 ms delay, and a
        // frame of 15 ms or more posts immediately.
        long delay = 16 - elapsed - 1;
        if (delay <= 0) {
            handler.post(this);
        } else {
            handler.postDelayed(this, delay);
        }
    }
}
