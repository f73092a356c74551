package com.taobao.tixel.dom;

import app.support.ItemList;

import java.util.List;

/**
 * Typed item list of nodes, also read by index as a list.
 */
public interface NodeCollection<T extends Node2> extends ItemList<T>, List<T> {

    /**
     * The first node, or null when there is none.
     */
    default T get() {
        return isEmpty() ? null : get(0);
    }
}
