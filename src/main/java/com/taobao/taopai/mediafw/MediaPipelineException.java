package com.taobao.taopai.mediafw;

/**
 * A failure inside a media pipeline; the cause is the error of the node that failed.
 */
public class MediaPipelineException extends Exception {

    public MediaPipelineException(Throwable cause) {
        super(cause);
    }
}
