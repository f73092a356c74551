package app.support;

import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.PropertyNode;

/**
 * A node of a 2D drawing tree: a shape or a group of drawings.
 */
public interface Drawing2D extends PropertyNode {

    Node2 appendChild(Node2 node);
}
