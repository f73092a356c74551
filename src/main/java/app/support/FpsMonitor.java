/*
 * Estimates frames per second with a Choreographer frame callback, posted on the main thread, that
 * reposts itself every frame. Frames are counted in windows, and once a window passes
 * frameIntervalThresholdMs, fps is recomputed and a new window starts. stop removes the callback
 * and resets the window, but keeps the last fps.
 */
package app.support;

import android.os.Build;
import android.view.Choreographer;

import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.concurrent.TimeUnit;

/**
 * FPS监控工具
 */
public class FpsMonitor {

    private static final String TAG = "AriverTraceDebug:" + FpsMonitor.class.getSimpleName();

    private long lastFrameTimeMs = 0;
    private int frameCount = 0;
    /**
     * Volatile because getFps may read it off the main thread. It reads 60 until a first window
     * completes.
     */
    private volatile int fps = 60;
    private int frameIntervalThresholdMs = 200;

    Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            long timestamp = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
            if (lastFrameTimeMs > 0) {
                long diffValue = timestamp - lastFrameTimeMs;
                frameCount++;
                if(diffValue > frameIntervalThresholdMs){
                    // Example: 13 frames over 216 ms gives 13 * 1000 / 216 = 60.2, truncated to
                    // 60.
                    double valueFps = frameCount * 1000 / (double) diffValue;
                    fps = (int) valueFps;
                    lastFrameTimeMs = timestamp;
                    frameCount = 0;
                }
            } else {
                // The first frame after start or stop only opens a window and is not counted.
                lastFrameTimeMs = timestamp;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    // Reposting keeps sampling on every frame until stop removes the callback.
                    Choreographer.getInstance().postFrameCallback(this);
                } catch (Throwable t) {
                    RVLogger.e(TAG, t.toString());
                }
            }
        }
    };

    public int getFps() {
        return fps;
    }

    public void start() {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    return;
                }
                try {
                    Choreographer.getInstance().postFrameCallback(frameCallback);
                } catch (Throwable t) {
                    RVLogger.e(TAG, t.toString());
                }
            }
        });
    }

    public void stop() {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                lastFrameTimeMs = 0;
                frameCount = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    try {
                        Choreographer.getInstance().removeFrameCallback(frameCallback);
                    } catch (Throwable t) {
                        RVLogger.e(TAG, t);
                    }
                }
            }
        });
    }
}
