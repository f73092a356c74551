// Stand-in for the detail SDK's node store (com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundleWrapper):
// a page's data nodes by key (the node's name and kind).
package com.taobao.android.detail.datasdk.model.datamodel.node;

import java.util.Map;

public class NodeBundleWrapper {
    private final Map<String, Object> nodes;

    public NodeBundleWrapper(Map<String, Object> nodes) {
        this.nodes = nodes;
    }

    public static <T extends DetailNode> String buildKey(String name, Class<T> type) {
        return name + "#" + type.getName();
    }

    /** The node of this name and kind, or null. */
    public <T extends DetailNode> T getNode(String name, Class<T> type) {
        Object node = nodes.get(buildKey(name, type));
        return type.isInstance(node) ? type.cast(node) : null;
    }
}
