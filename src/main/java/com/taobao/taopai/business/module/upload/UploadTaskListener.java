/*
 * Bridges one uploader task to RxJava by turning upload callbacks into a Single result and an
 * optional Integer progress stream. The constructor registers the listener as the progress
 * observer's Disposable and as the result emitter's Cancellable, so disposing the result Single
 * runs cancel(), which asks the uploader to cancel this request asynchronously. Start emits 0, and
 * pause and resume emit the negative markers from UploadRequest. Success completes the progress
 * stream before it delivers the result, while failure or cancellation ends both streams with an
 * error.
 */
package com.taobao.taopai.business.module.upload;

import android.support.annotation.Nullable;

import com.uploader.export.b;
import com.uploader.export.c;
import com.uploader.export.e;
import com.uploader.export.g;
import com.uploader.export.h;

import io.reactivex.Observer;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.CancellationException;

import io.reactivex.functions.Cancellable;

public class UploadTaskListener implements b, Disposable, Cancellable {
    public static final int TYPE_IMAGE = 1;

    public static final int TYPE_VIDEO = 0;

    public static final int TYPE_UNKNOWN = -1;

    private final e uploader;

    private final UploadRequest request;

    private final SingleEmitter<c> resultObserver;

    private final Observer<Integer> progressObserver;

    /**
     * Passed unchanged into every UploaderTaskException that onFailure builds.
     */
    private final int errorCode;

    /**
     * Set only by dispose(), which the progress observer can reach through the onSubscribe
     * handshake. Only onProgress checks this flag, so start, pause and resume markers and terminal
     * events still go out after it is set.
     */
    protected boolean disposed;

    public UploadTaskListener(e uploader, UploadRequest request, SingleEmitter<c> resultObserver, @Nullable Observer<Integer> progressObserver, int errorCode) {
        this.uploader = uploader;
        this.resultObserver = resultObserver;
        this.progressObserver = progressObserver;
        this.request = request;
        this.errorCode = errorCode;

        // The progress observer is optional; every callback below repeats this null check.
        if (null != progressObserver) {
            this.progressObserver.onSubscribe(this);
        }
        // From here on, disposing the downstream Single runs cancel() on this listener.
        this.resultObserver.setCancellable(this);
    }

    @Override
    public void onStart(g uploadTask) {
        if (null != progressObserver) {
            progressObserver.onNext(0);
        }
    }

    @Override
    public void onResume(g uploadTask) {
        if (null != progressObserver) {
            progressObserver.onNext(UploadRequest.UPLOADER_RESUME);
        }
    }

    @Override
    public void onPause(g uploadTask) {
        if (null != progressObserver) {
            progressObserver.onNext(UploadRequest.UPLOADER_PAUSE);
        }
    }

    @Override
    public void onWait(g uploadTask) {

    }

    @Override
    public void onSuccess(g uploadTask, c uploadResult) {
        if (null != progressObserver) {
            progressObserver.onComplete();
        }
        // Guarded so that a subscriber that has already disposed receives nothing.
        if (!resultObserver.isDisposed()) {
            resultObserver.onSuccess(uploadResult);
        }
    }

    @Override
    public void onFailure(g uploadTask, h uploadError) {
        if (null != progressObserver) {
            // Two separate exception instances are built, one for each stream, both from the same
            // uploader error and errorCode.
            progressObserver.onError(new UploaderTaskException(uploadError, errorCode));
        }
        if (!resultObserver.isDisposed()) {
            resultObserver.onError(new UploaderTaskException(uploadError, errorCode));
        }
    }

    @Override
    public void onCancel(g uploadTask) {
        if (null != progressObserver) {
            progressObserver.onError(new CancellationException());
        }
        if (!resultObserver.isDisposed()) {
            resultObserver.onError(new CancellationException());
        }
    }

    @Override
    public void onProgress(g uploadTask, int i) {
        // Progress stops once the progress observer has disposed this listener.
        if (null != progressObserver && !disposed) {
            progressObserver.onNext(i);
        }
    }

    @Override
    public void cancel() {
        uploader.cancelAsync(request);
    }

    @Override
    public void dispose() {
        this.disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
