/*
 * Creates a Node holding the given id; the caller's context chooses both type parameters.
 */
package com.taobao.android.job.core.graph;

import android.support.annotation.VisibleForTesting;

/**
 * A factory of nodes
 */
public class NodeFactory
{
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public static <T, R> Node<T, R> newNode(T id) {
        return new Node<T, R>(id);
    }
}
