/*
 * Loads one video frame as a Bitmap for an export request. The frame at the request's timestamp is
 * extracted from the video file on a background pool and delivered on the main thread. When the
 * request has no path, loading waits for the path Single set through setFilePathSource and writes
 * that path into the request before decoding, so setFilePathSource must be called first.
 */
package com.taobao.taopai.business.media;

import android.graphics.Bitmap;

import com.taobao.tixel.android.media.MediaSourceUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.concurrent.TimeUnit;

import app.support.BitmapLoader;
import app.support.ExportRequest;
import app.support.SchedulerProvider;
import app.support.BackgroundSchedulers;

public class VideoFrameProvider implements BitmapLoader {
    private Single<String> filePathSource;

    @Override
    public Single<Bitmap> load(ExportRequest request) {
        final Single<Bitmap> src;
        if (null == request.path) {
            // wait for the file path before decoding
            src = filePathSource.cache().flatMap(path -> decodeFromPath(request, path));
        } else {
            src = Single.fromCallable(() -> decodeDirect(request));
        }
        return src.subscribeOn(BackgroundSchedulers.THREAD_POOL).observeOn(SchedulerProvider.mainThread());
    }

    private static SingleSource<Bitmap> decodeFromPath(ExportRequest request, String path) throws Exception {
        // The request is changed in place, so a later load with the same request takes the direct
        // path.
        request.path = path;
        return Single.fromCallable(() -> decodeAfterResolve(request));
    }

    private static Bitmap decodeAfterResolve(ExportRequest request) throws Exception {
        return decodeFrame(request);
    }

    private static Bitmap decodeDirect(ExportRequest request) throws Exception {
        return decodeFrame(request);
    }

    public void setFilePathSource(Single<String> filePathSource) {
        this.filePathSource = filePathSource;
    }

    /**
     * The timestamp is in microseconds; for example, 2,500,000 becomes 2500 ms before extraction.
     */
    private static Bitmap decodeFrame(ExportRequest request) throws Exception {
        return MediaSourceUtils.extractFrame(
                request.path,
                TimeUnit.MICROSECONDS.toMillis(request.timestampUs),
                request.height,
                request.width
        );
    }
}
