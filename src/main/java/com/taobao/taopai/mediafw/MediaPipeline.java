package com.taobao.taopai.mediafw;

import java.io.Closeable;

import app.support.NodeController;

/**
 * A collection of {@link MediaNode} that lead to some target.
 */

public interface MediaPipeline extends Closeable {

	int getNodeId(NodeController<?> controller);

	/**
	 * Stop processing.
	 */
	void stop();

	/**
	 * Stays false while a stop is still settling in the STOPPING state.
	 */
	boolean isStopped();

	/**
	 * Close the pipeline.
	 */
	@Override
	void close();

}
