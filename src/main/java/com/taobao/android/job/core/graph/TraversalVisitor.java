package com.taobao.android.job.core.graph;

/**
 * Receives the layers of a traversal and the nodes of each layer, in order
 */
public interface TraversalVisitor<T, R> {

    void visitLayer(int layer);

    void visit(Node<T, R> node);
}
