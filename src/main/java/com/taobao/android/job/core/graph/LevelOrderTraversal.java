package com.taobao.android.job.core.graph;

import java.util.List;

/**
 * Visits the layers reached from each initial node in turn
 */
class LevelOrderTraversal<T, R> extends GraphTraversal<T, R> {

    LevelOrderTraversal(Graph<T, R> graph) {
        super(graph);
    }

    @Override
    public void process(TraversalVisitor<T, R> visitor) {
        for (List<List<Node<T, R>>> layers : traverse(graph)) {
            visitLayers(layers, visitor);
        }
    }
}
