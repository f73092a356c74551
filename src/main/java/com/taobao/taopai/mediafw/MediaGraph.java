/*
 * Graph of media nodes keyed by integer id, reached through NodeController handles that can be
 * added, looked up, connected and queried for a connection at an index.
 */
package com.taobao.taopai.mediafw;

import app.support.NodeController;

/**
 * Mutable Media Graph
 *
 */
public interface MediaGraph {
	int NO_ID = -1;

	/**
	 * Retrieve or add a {@link MediaNode}
	 */
	<N extends MediaNode> NodeController<N> getNode(int nodeId);

	<N extends MediaNode> NodeController<N> addNode(int nodeId, String name, NodeFactory<N> factory) throws Throwable;

	<N extends MediaNode> boolean isConnected(NodeController<N> identifier, int index);

	void connect(NodeController<?> source, int sourceIndex, NodeController<?> target, int targetIndex);
}
