// Stand-in for the detail SDK's data node base (com.taobao.android.detail.datasdk.model.datamodel.node.DetailNode):
// the kind of the nodes a page's data is kept as.
package com.taobao.android.detail.datasdk.model.datamodel.node;

public class DetailNode {
}
