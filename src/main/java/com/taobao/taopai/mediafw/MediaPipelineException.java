package com.taobao.taopai.mediafw;

/**
 * A failure inside a media pipeline; the cause is the error of the node that failed.
 */
public class MediaPipelineException extends Exception {

    /** The node that failed, or MediaGraph.NO_ID, with its name and the error source code. */
    public int nodeId;

    public String nodeName;

    public int source;

    public MediaPipelineException(Throwable cause) {
        super(cause);
    }
}
