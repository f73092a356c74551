package com.taobao.tixel.dom.impl;

import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.NodeCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node that holds its children in order. A node appended or inserted elsewhere is first taken
 * out of its old parent.
 */
public class DefaultNode implements Node2, Iterable<Node2> {

    private DefaultNode parent;

    private final List<Node2> children = new ArrayList<>();

    private final NodeCollection<Node2> childNodes = new NodeList(children);

    @Override
    public Node2 getParentNode() {
        return parent;
    }

    /**
     * The children, first to last.
     */
    @Override
    public Iterator<Node2> iterator() {
        return children.iterator();
    }

    @Override
    public NodeCollection<Node2> getChildNodes() {
        return childNodes;
    }

    public boolean hasChildNodes() {
        return !children.isEmpty();
    }

    public Node2 getFirstChild() {
        return children.isEmpty() ? null : children.get(0);
    }

    public Node2 getLastChild() {
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    /**
     * A copy of this node outside any parent: the fields of its own class and those up to this
     * one, and with deep a copy of each child.
     */
    public Node2 cloneNode(boolean deep) {
        try {
            DefaultNode copy = getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = getClass(); c != DefaultNode.class; c = c.getSuperclass()) {
                for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                    if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(this));
                    }
                }
            }
            if (deep) {
                for (Node2 child : children) {
                    copy.appendChild(((DefaultNode) child).cloneNode(true));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Node2 appendChild(Node2 node) {
        return insertChild(children.size(), node);
    }

    /**
     * The index is taken after the node has left this parent, if it was here; it is clamped to
     * the list.
     */
    public Node2 insertChild(int index, Node2 node) {
        if (node == null) {
            return null;
        }
        DefaultNode child = (DefaultNode) node;
        if (child.parent != null) {
            child.parent.removeChild(child);
        }
        children.add(Math.max(0, Math.min(index, children.size())), child);
        child.parent = this;
        return node;
    }

    public Node2 replaceChild(Node2 newChild, Node2 oldChild) {
        int index = children.indexOf(oldChild);
        if (index < 0) {
            return null;
        }
        removeChild(oldChild);
        int at = children.indexOf(newChild);
        insertChild(at >= 0 && at < index ? index - 1 : index, newChild);
        return oldChild;
    }

    public Node2 removeChild(Node2 node) {
        if (children.remove(node)) {
            ((DefaultNode) node).parent = null;
        }
        return node;
    }
}
