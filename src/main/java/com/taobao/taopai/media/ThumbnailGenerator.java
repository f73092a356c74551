/*
 * Produces thumbnail bitmaps from a media source by handing a list of timestamps to a
 * FrameExtractor. Timestamps come from extractRange or extractFrames and the source from
 * setSource. subscribe2 waits for the source Single, then runs the extraction inside a
 * Completable, passing each frame to the progress listener and sending errors to Trackers.
 */
package com.taobao.taopai.media;

import android.graphics.Bitmap;

import app.support.FrameSequence;

import com.taobao.taopai.business.record.videopicker.FrameExtractor;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.media.FileOrUriDataSource;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

public class ThumbnailGenerator implements FrameSequence
{
	private Single<? extends FileOrUriDataSource> source;
	private long[] timestamps;
	private int frameCount;
	private ProgressListener listener;

	public FrameSequence setSource(Single<? extends FileOrUriDataSource> source) {
		this.source = source;
		return this;
	}

	@Override
	public void extractRange(long start, long end, int count) {
		this.timestamps = new long[count];
		// Fills count evenly spaced timestamps from start with step (end - start) / count, so end
		// itself is never included: 0, 10,000, 4 gives 0, 2,500, 5,000, 7,500. count must be at
		// least 1, because 0 makes the long division throw ArithmeticException.
		final long duration = (end - start) / count;
		this.timestamps[0] = start;
		for (int i = 0; i < timestamps.length - 1; ++i) {
			this.timestamps[i+1] = this.timestamps[i] + duration;
		}
	}

	@Override
	public void extractFrames(long[] timestamps) {
		this.timestamps = timestamps;
	}

	@Override
	public void setThreadCount(int threadCount) {
		// The value is stored in frameCount and handed to FrameExtractor as its third constructor
		// argument.
		this.frameCount = threadCount;
	}

	@Override
	public void setProgressListener(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public Disposable subscribe2() {
		// The listener is captured at subscription; with none, FrameExtractor gets a null frame
		// listener.
		final ProgressListener progressListener = this.listener;
		final FrameExtractor.FrameListener listener;

		if (null == progressListener) {
			listener = null;
		} else {
			listener = (index, bitmap) -> notifyFrame(progressListener, index, bitmap);
		}

		return this.source.flatMapCompletable(dataSource -> createFrameCompletable(listener, dataSource))
			.subscribe(ThumbnailGenerator::onDone, ThumbnailGenerator::reportError);
	}

	private void notifyFrame(ProgressListener listener, int index, Bitmap bitmap) {
		listener.onProgress(this, index, bitmap);
	}

	private Completable createFrameCompletable(
		FrameExtractor.FrameListener listener, FileOrUriDataSource dataSource)
		throws Exception {
		return Completable.create(emitter -> extractFrames(dataSource, listener, emitter));
	}

	private void extractFrames(FileOrUriDataSource dataSource,
		FrameExtractor.FrameListener listener, CompletableEmitter emitter) throws Exception {
		// Reads timestamps and frameCount when the source emits, not when subscribe2 was called.
		FrameExtractor extractor = new FrameExtractor(dataSource, this.timestamps, this.frameCount, listener);
		extractor.start();
		// Disposing the subscription cancels the extractor through the emitter.
		emitter.setCancellable(extractor);
	}

	private static void reportError(Throwable thr)
		throws Exception
	{
		// Every source or extraction error is sent to Trackers with code 0.
		Trackers.sendError(0, thr);
	}

	private static void onDone()
		throws Exception
	{}

}
