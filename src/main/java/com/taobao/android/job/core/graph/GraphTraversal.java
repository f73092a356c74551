/*
 * Splits a graph into breadth-first layers per initial node, placing a node only after all nodes
 * pointing at it are placed. traverse runs collectLayers from each initial node, and every run
 * shares one visited list, so a node reached from an earlier start is left out of later ones.
 */
package com.taobao.android.job.core.graph;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * Traverses a graph layer by layer (BFS)
 */
public abstract class GraphTraversal<T, R>
{
    public final Graph<T, R> graph;

    /**
     * Never cleared, so a later traverse call on the same instance skips every node placed before.
     */
    private List<Node<T, R>> visitedNodes = new ArrayList<Node<T, R>>();

    public GraphTraversal(Graph<T, R> graph) {
        this.graph = graph;
    }

    public abstract void process(TraversalVisitor<T, R> visitor);

    public static <T, R> GraphTraversal<T, R> create(Graph<T, R> graph) {
        return new LevelOrderTraversal<T, R>(graph);
    }

    /**
     * @return the layers reached from each initial node
     */
    public List<List<List<Node<T, R>>>> traverse( Graph<T, R> graph) {

        List<List<List<Node<T, R>>>> result = new ArrayList<List<List<Node<T, R>>>>();
        for (Node<T, R> node : graph.getInitialNodes()) {
            List<List<Node<T, R>>> layers = new ArrayList<List<Node<T, R>>>();
            collectLayers(layers, node);
            result.add(layers);
        }

        return result;
    }

    private void collectLayers(List<List<Node<T, R>>> layers, Node<T, R> init) {

        Queue<Node<T, R>> queue = new LinkedList<Node<T, R>>();
        queue.offer(init);
        while (!queue.isEmpty()) {
            List<Node<T, R>> layer = new ArrayList<Node<T, R>>();
            // Fixes this layer's size before polling, so nodes offered during the loop belong to
            // the next layer.
            int queueSize = queue.size();
            for (int i = 0; i < queueSize; i++) {
                Node<T, R> node = queue.poll();
                if (isVisited(node)) {
                    continue;
                }
                if (allVisited(node.getInComingNodes())) {
                    // A node whose predecessor is in the current layer waits. For A→B, A→C, B→C:
                    // layer 0 is [A]; layer 1 places B, skips C since B is there, and queues C
                    // again from B; layer 2 is [C].
                    if (!layer.contains(node) && !containsAny(layer, node.getInComingNodes())) {
                        layer.add(node);
                        visitedNodes.add(node);
                    }
                    for (Node<T, R> out : node.getOutGoingNodes()) {
                        if (out != null && !visitedNodes.contains(out))
                            queue.offer(out);
                    }
                }
            }
            // Added even if every polled node was skipped, so a layer can be empty.
            layers.add(layer);
        }
    }

    private boolean containsAny(List<Node<T, R>> sub, Set<Node<T, R>> nodes) {
        for (Node<T, R> node : nodes) {
            if (sub.contains(node)) {
                return true;
            }
        }
        return false;
    }

    private boolean isVisited(Node<T, R> node) {
        return visitedNodes.contains(node);
    }

    /**
     * An empty set passes, so nodes without incoming edges are placed at once.
     */
    private boolean allVisited(Set<Node<T, R>> nodes) {
        return visitedNodes.containsAll(nodes);
    }

    public void visitLayers(List<List<Node<T, R>>> layered, TraversalVisitor<T, R> visitor) {
        int layer = 0;
        for (List<Node<T, R>> row : layered) {
            visitor.visitLayer(layer);
            for (Node<T, R> node : row) {
                visitor.visit(node);
            }
            layer++;
        }
    }

}
