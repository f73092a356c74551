/*
 * Exports a single clip through a MediaTranscoder wrapped in an RxJava Single. Callers set the
 * context, GL objects, optional tracker and output file, add exactly one ClipSpec, and may call
 * fitClip to choose its output size before calling exportAsync. Nothing runs until the Single is
 * subscribed; the pipeline is then configured from the clip and started, and its listener emits
 * the result or the error. Subscribe, success and error hooks report to the tracker when one is
 * set, and disposing the subscription stops the pipeline.
 */
package app.support;

import android.content.Context;
import android.os.Handler;

import com.taobao.taopai.media.EncoderOptions;
import com.taobao.taopai.media.MediaTranscoder;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.opengl.GLContextManager;
import com.taobao.taopai.tracking.ImportTrackingCallback;
import com.taobao.tixel.api.media.ProgressListener;
import com.taobao.tixel.graphics.opengl.GLBufferFactory;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ClipExporter extends ClipExporter2 {

    private final EncoderOptions mediaFactory;

    private final int pipelineFlags;

    /**
     * Clips collected by addClip; exportAsync accepts the list only when it holds exactly one.
     */
    private final ArrayList<ClipSpec> clips = new ArrayList<>();

    private Context context;

    private File outputFile;

    private GLContextManager glContext;

    private GLBufferFactory glHelper;

    private ImportTrackingCallback tracker;

    public ClipExporter(EncoderOptions mediaFactory, int pipelineFlags) {
        this.mediaFactory = mediaFactory;
        this.pipelineFlags = pipelineFlags;
    }

    @Override
    public ClipExporter2 setContext(Context context) {
        this.context = context;
        return this;
    }

    public void setGlContext(GLContextManager glHelper) {
        this.glContext = glHelper;
    }

    public void setGlHelper(GLBufferFactory glHelper) {
        this.glHelper = glHelper;
    }

    public void setTracker(ImportTrackingCallback tracker) {
        this.tracker = tracker;
    }

    @Override
    public void setOutputFile(File file) {
        this.outputFile = file;
    }

    @Override
    public void addClip(ClipSpec spec) {
        this.clips.add(spec);
    }

    @Override
    public void fitClip(ClipSpec clip, int size) {

        // Scales the clip so its longer side fits within size while keeping the aspect ratio, and
        // clips already small enough keep their own size. For 1000x562 and size 500 the scale is
        // 0.5, which gives 500x281 before the width is aligned to 4 and the height to 2.
        final int maxSide = Math.max(clip.width, clip.height);
        if (maxSide <= size) {
            clip.outputWidth = clip.width;
            clip.outputHeight = clip.height;
            return;
        }

        final float scale = size / (float) maxSide;
        int outputWidth = Math.round(clip.width * scale);
        int outputHeight = Math.round(clip.height * scale);
        // align
        outputWidth = MathUtils2.alignUp(outputWidth, 4);
        outputHeight = MathUtils2.alignUp(outputHeight, 2);

        clip.outputWidth = outputWidth;
        clip.outputHeight = outputHeight;
    }

    @Override
    public Single<ClipResult> exportAsync(ProgressListener<Object> listener) throws Exception {

        // This check runs when exportAsync is called, so a wrong count throws at once instead of
        // through the Single.
        if (1 != this.clips.size()) {
            throw new UnsupportedOperationException("unexpected clip count");
        }

        final ClipResult result = new ClipResult();
        result.clips = clips.toArray(new ClipSpec[0]);
        // The tracker reports this path, taken from the first clip.
        result.outputPath = result.clips[0].outputPath;

        // Each subscription runs its own export with a new pipeline, while all subscriptions share
        // the same result object.
        return Single.<ClipResult>create((emitter) -> {
            this.runExport(result, listener, emitter);
        }).doOnSubscribe((disposable) -> {
            this.trackStart(result, disposable);
        }).doOnSuccess(value -> {
            this.trackSuccess(result, value);
        }).doOnError(error -> {
            this.trackError(result, error);
        });
    }

    private void runExport(ClipResult result, ProgressListener<Object> listener, SingleEmitter<ClipResult> emitter) throws Exception {
        this.startPipeline(emitter, result, listener);
    }

    private void trackStart(ClipResult result, Disposable disposable) throws Exception {
        if (null != this.tracker) {
            this.tracker.onImportStart(String.valueOf(result.clips[0].path));
        }
    }

    private void trackSuccess(ClipResult result, ClipResult value) throws Exception {
        if (null != this.tracker) {
            this.tracker.onImportFinished(null, result.outputPath);
        }
    }

    private void trackError(ClipResult result, Throwable error) throws Exception {
        if (null != this.tracker) {
            this.tracker.onImportFinished(error, result.outputPath);
        }
    }

    private void startPipeline(final SingleEmitter<ClipResult> emitter, final ClipResult result, final ProgressListener<Object> listener) {
        // Both callbacks close the pipeline first and emit only while the subscriber is still
        // attached, so the pipeline is released even after disposal.
        final MediaTranscoder.TranscodeListener completionListener = new MediaTranscoder.TranscodeListener() {
            @Override
            public void onFinished(MediaTranscoder pipeline) {
                pipeline.close();
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(result);
                }
            }

            @Override
            public void onError(MediaTranscoder pipeline, MediaPipelineException error) {
                pipeline.close();
                if (!emitter.isDisposed()) {
                    emitter.onError(error);
                }
            }
        };

        // new Handler() binds to the Looper of the subscribing thread, so subscribing on a thread
        // without a Looper makes this constructor throw.
        final MediaTranscoder pipeline = new MediaTranscoder(this.glContext, this.glHelper, new Handler(), this.mediaFactory, this.pipelineFlags);
        if (null != this.tracker) {
            pipeline.setTracker(this.tracker.getOutputListener());
        }
        pipeline.setListener(completionListener);
        pipeline.setProgressListener(listener);

        final ClipSpec clip = result.clips[0];

        pipeline.setInputUri(this.context, clip.path);
        pipeline.setOutputFile(clip.outputPath);
        // Trimming applies only when start is at least 0 and before end. The times are
        // milliseconds converted to microseconds, so 1500 ms becomes 1500000.
        if (0 <= clip.startTime && clip.startTime < clip.endTime) {
            pipeline.setTrimRange(TimeUnit.MILLISECONDS.toMicros(clip.startTime), TimeUnit.MILLISECONDS.toMicros(clip.endTime));
        }
        int outputWidth = clip.outputWidth;
        int outputHeight = clip.outputHeight;
        // If either output dimension is zero, the crop size is used unscaled.
        if (0 == outputWidth || 0 == outputHeight) {
            outputWidth = clip.width;
            outputHeight = clip.height;
        }
        pipeline.setOutputSize(outputWidth, outputHeight);
        // The crop rect is given as left, top, right and bottom, derived from the clip's offset
        // and size.
        pipeline.setCropRect(clip.left, clip.top, clip.left + clip.width, clip.top + clip.height);

        // Registered before start, so disposing from here on stops the running pipeline.
        emitter.setCancellable(pipeline::stop);

        pipeline.start();
    }

}
