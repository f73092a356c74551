package com.taobao.tixel.api.media;

import android.support.annotation.Nullable;

import app.support.DuplexMediaStream;
import com.taobao.taopai.stage.TrackPublisher;

/**
 * A media session abstraction.
 */
public abstract class MediaSession extends MediaComponent
{

    /**
     * Sets the display target.
     *
     * @param target The display target.
     */
    public abstract void setDisplayTarget(TrackPublisher target);

    /**
     * Sets the timeline object from which frames will be rendered.
     *
     * @param timeline the timeline
     * @throws Exception if the timeline cannot be applied
     */
    public abstract void setTimeline(RecorderConfig timeline) throws Exception;

    /**
     * Specifies the output for the generated frames.
     *
     * @param surface The output, may be {@code null}.
     */
    public abstract void setOutputSurface(@Nullable DuplexMediaStream surface);

    /**
     * Prepares the underlying pipeline.
     */
    public abstract void prepare();

    public interface OnCompletionListener {
        void onCompletion(tb.RecordResult result);
    }

    private OnCompletionListener completionListener;

    /** Told of each take once the recorder has finished writing it. */
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    protected final void fireCompletion(String path) {
        final OnCompletionListener listener = completionListener;
        if (null != listener) {
            listener.onCompletion(new tb.RecordResult(path));
        }
    }
}
