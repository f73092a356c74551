/*
 * Node tree contract: creating and adopting nodes, the root element, and factories by class.
 */
package com.taobao.tixel.dom;

public interface Document {
    <T extends Node2> T adoptNode(T node);
    <T extends Node2> T createNode(Class<T> cls);
    PropertyNode getDocumentElement();
    <T> T getFactory(Class<T> cls);
}
