package com.taobao.tixel.api.media;

import java.io.File;

/**
 * A media processing task.
 */
public abstract class MediaTask {

    /**
     * Component identifiers. These are distinct from the result codes below, although both sets
     * start at 0.
     */
    public static final int ID_MUXER = 0;

    public static final int ID_VIDEO_COMPOSITOR = 1;

    /**
     * Zero means success and negative values mean failure.
     */
    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_CANCELLED = -4;

    public static final int RESULT_ERROR = -5;

    /**
     * Sets the task ID.
     *
     * @param id the task ID
     */
    public abstract void setComponentId(int id);

    public abstract void setStatusListener(EventListener2<MediaTask, String> listener);

    public abstract void setProgressListener(ProgressListener<MediaTask> listener);

    public abstract void setErrorListener(EventListener2<MediaTask, Throwable> errorListener);

    /**
     * Sets the media output file.
     *
     * @param outputFile the output file
     */
    public abstract void setOutputFile(File outputFile);

    /**
     * Requests the current task to start.
     */
    public abstract void start();

    public abstract float getProgress();

    /**
     * Cancels the current session.
     */
    public abstract void cancel();
}
