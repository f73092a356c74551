/*
 * Holds one node of the task graph: its id and the nodes before and after it, which the package
 * fills in through the add methods. Equality and hashing go by id alone, a null id included, so
 * two nodes with the same id count as one.
 */
package com.taobao.android.job.core.graph;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A node of the task graph, identified by its id
 */
public final class Node<T, R> {

    private final T id;

    /**
     * Insertion-ordered, and adding the same node twice keeps a single entry.
     */
    private final Set<Node<T, R>> inComing = new LinkedHashSet<Node<T, R>>();

    private final Set<Node<T, R>> outGoing = new LinkedHashSet<Node<T, R>>();

    Node(T id) {
        this.id = id;
    }

    public T getId() {
        return id;
    }

    /**
     * Returns the live set, so callers see later additions.
     */
    public Set<Node<T, R>> getInComingNodes() {
        return inComing;
    }

    public Set<Node<T, R>> getOutGoingNodes() {
        return outGoing;
    }

    void addInComingNode(Node<T, R> node) {
        inComing.add(node);
    }

    void addOutGoingNode(Node<T, R> node) {
        outGoing.add(node);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Node other = (Node) obj;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
