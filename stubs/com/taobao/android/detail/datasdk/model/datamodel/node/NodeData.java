// Stand-in for the detail SDK's node data of a page: the page's data bundle.
package com.taobao.android.detail.datasdk.model.datamodel.node;

public class NodeData {
    public NodeBundle nodeBundle;

    public NodeData(NodeBundle nodeBundle) {
        this.nodeBundle = nodeBundle;
    }
}
