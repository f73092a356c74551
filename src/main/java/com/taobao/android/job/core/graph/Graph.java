/*
 * Keeps task ids as nodes in a map ordered by first mention, creating a node the first time any
 * method names an id. Each edge is stored on both nodes, as outgoing on the first and incoming on
 * the second. Initial nodes (no incoming) and leaves (no outgoing) are read straight from those
 * lists. The all-leaves and all-initial-nodes methods link an id to whichever nodes qualify at the
 * moment of the call.
 */
package com.taobao.android.job.core.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A directed acyclic graph of task ids, kept in the order the ids were added
 */
public class Graph<T, R> implements TaskGraph<T> {

    private final Map<T, Node<T, R>> nodes = new LinkedHashMap<T, Node<T, R>>();

    private Node<T, R> nodeOf(T id) {
        Node<T, R> node = nodes.get(id);
        if (node == null) {
            node = NodeFactory.newNode(id);
            nodes.put(id, node);
        }
        return node;
    }

    @Override
    public void addIndependent(T id) {
        nodeOf(id);
    }

    @Override
    public void addDependency(T from, T to) {
        Node<T, R> fromNode = nodeOf(from);
        Node<T, R> toNode = nodeOf(to);
        fromNode.addOutGoingNode(toNode);
        toNode.addInComingNode(fromNode);
    }

    @Override
    public void addAsDependentOnAllLeafNodes(T id) {
        // Leaves are taken before the id's node may be created, and the check below skips the id
        // if it was already a leaf, so it never gets an edge to itself. For example, with a→b and
        // a lone c, adding d gives b→d and c→d.
        List<Node<T, R>> leaves = getLeafNodes();
        Node<T, R> node = nodeOf(id);
        for (Node<T, R> leaf : leaves) {
            if (!leaf.equals(node)) {
                addDependency(leaf.getId(), id);
            }
        }
    }

    @Override
    public void addAsDependencyToAllInitialNodes(T id) {
        List<Node<T, R>> initials = getInitialNodes();
        Node<T, R> node = nodeOf(id);
        for (Node<T, R> initial : initials) {
            if (!initial.equals(node)) {
                addDependency(id, initial.getId());
            }
        }
    }

    @Override
    public int size() {
        return nodes.size();
    }

    public Collection<Node<T, R>> allNodes() {
        return nodes.values();
    }

    /**
     * @return the nodes that depend on no other
     */
    public List<Node<T, R>> getInitialNodes() {
        List<Node<T, R>> result = new ArrayList<Node<T, R>>();
        for (Node<T, R> node : nodes.values()) {
            if (node.getInComingNodes().isEmpty()) {
                result.add(node);
            }
        }
        return result;
    }

    /**
     * @return the nodes that nothing depends on
     */
    public List<Node<T, R>> getLeafNodes() {
        List<Node<T, R>> result = new ArrayList<Node<T, R>>();
        for (Node<T, R> node : nodes.values()) {
            if (node.getOutGoingNodes().isEmpty()) {
                result.add(node);
            }
        }
        return result;
    }
}
