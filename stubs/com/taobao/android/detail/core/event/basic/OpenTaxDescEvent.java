// Stand-in for the detail SDK's OpenTaxDescEvent (com.taobao.android.detail.core.event.basic): the
// "open_tax_desc" action: show the item's tax description from the page data.
package com.taobao.android.detail.core.event.basic;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;

public class OpenTaxDescEvent extends BasicActionEvent {
    public final NodeBundle nodeBundle;

    public OpenTaxDescEvent(NodeBundle nodeBundle) {
        super(null);
        this.nodeBundle = nodeBundle;
    }
}
