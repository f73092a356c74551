// Stand-in for the Taobao SKU SDK's item model (com.taobao.tao.newsku.NewSkuModel): the detail data a SKU panel picks from.
package com.taobao.tao.newsku;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;

public class NewSkuModel {
    private final NodeBundle nodeBundle;

    public NewSkuModel(NodeBundle nodeBundle) {
        this.nodeBundle = nodeBundle;
    }

    public NodeBundle getNodeBundle() {
        return nodeBundle;
    }
}
