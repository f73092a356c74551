package com.taobao.tixel.dom;

import app.support.ItemList;

/**
 * Typed item list of nodes; declares no members of its own.
 */
public interface NodeCollection<T extends Node2> extends ItemList<T> {}
