package com.taobao.taopai.mediafw;

/**
 * Makes the node for a slot of the graph, given the context the graph made for it.
 */
public interface NodeFactory<N extends MediaNode> {

    N newMediaNode(NodeContext context) throws Throwable;
}
