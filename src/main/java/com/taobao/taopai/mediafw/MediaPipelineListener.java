/*
 * Callbacks from a pipeline for its state changes, its errors, and float or int values reported by
 * one of its nodes.
 */
package com.taobao.taopai.mediafw;

import app.support.NodeController;

public interface MediaPipelineListener {
    void onStateChanged(MediaPipeline pipeline);
    void onError(MediaPipeline pipeline, MediaPipelineException exception);
	void onNodeFloat(MediaPipeline pipeline, NodeController<?> controller, float value);
	void onNodeInt(MediaPipeline pipeline, NodeController<?> controller, int value);
}
