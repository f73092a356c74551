/*
 * Wraps one FrameExtractTask behind an RxJava Cancellable so callers can start frame extraction
 * and cancel it. No task is made for an empty time array or below Lollipop, and in that case start
 * and cancel do nothing.
 */
package com.taobao.taopai.business.record.videopicker;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import io.reactivex.functions.Cancellable;
import com.taobao.tixel.android.media.FileOrUriDataSource;

/**
 * frame extractor
 **/
public class FrameExtractor implements Cancellable {

    public interface FrameListener {
        /**
         * callback of extracted frame
         *
         * @param index would be 0, 1, 2, 3...
         * @param frame frame bitmap
         */
        void onSuccess(int index, Bitmap frame);
    }

    private AsyncTask<String, Bitmap, Boolean> task;

    public FrameExtractor(FileOrUriDataSource source, long[] extractTimes, int thumbnailSize, FrameListener listener) {
        initTask(source, extractTimes, thumbnailSize, listener);
    }

    public void initTask(FileOrUriDataSource source, long[] extractTimes, int thumbnailSize, FrameListener listener) {
        if (extractTimes.length <= 0) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            task = new FrameExtractTask(source, extractTimes, thumbnailSize, listener);
        }
    }

    public void start() {
        if (task != null) {
            // An AsyncTask runs only once, so a second start on the same task throws
            // IllegalStateException.
            task.execute();
        }
    }

    @Override
    public void cancel() {
        if (task != null) {
            // Passing true interrupts the worker thread; decodeLoop also stops at its next pass
            // through isCancelled.
            task.cancel(true);
        }
    }
}
