/*
 * Wraps a list of nodes so it serves both as a java.util list and as a node collection; getLength
 * and size both report the wrapped list's size.
 */
package com.taobao.tixel.dom.impl;

import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.NodeCollection;

import java.util.AbstractList;
import java.util.List;

/**
 * A read-only view of a list of nodes as a node collection.
 */
public final class NodeList extends AbstractList<Node2> implements NodeCollection<Node2> {

    /**
     * Held as given, not copied, so later changes to the passed list show through this view.
     */
    private final List<Node2> items;

    public NodeList(List<Node2> items) {
        this.items = items;
    }

    @Override
    public int getLength() {
        return items.size();
    }

    @Override
    public Node2 get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
