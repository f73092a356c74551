/*
 * Contract for pulling Bitmap frames, either at a list of times or across a start-to-end range at
 * a frame rate. It has a thread-count setting and a listener that gets each frame with its index,
 * and subscribe2 returns a Disposable.
 */
package app.support;

import android.graphics.Bitmap;

import io.reactivex.disposables.Disposable;

public interface FrameSequence {
    interface ProgressListener {
        void onProgress(FrameSequence sequence, int frameIndex, Bitmap frame);
    }


    void extractFrames(long[] timeList);

    void extractRange(long start, long end, int fps);

    void setThreadCount(int concurrency);

    void setProgressListener(ProgressListener listener);

    Disposable subscribe2();
}
