package com.taobao.taopai.mediafw;

/**
 * Builds or changes a pipeline's graph; the pipeline calls it on its own thread while it starts.
 */
public interface GraphMutator {

    int mutate(MediaPipeline pipeline, MediaGraph graph) throws Throwable;
}
