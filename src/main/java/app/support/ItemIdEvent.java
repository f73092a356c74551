/*
 * Event with id 29914 whose payload is the item id read from a node bundle's item node.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.trade.event.Event;

public class ItemIdEvent implements Event {
    @Override
    public int getEventId() {
        return 29914;
    }

    public ItemIdEvent(NodeBundle nodeBundle) {
        // If the bundle or its item node is null, itemId stays null, and so does getParam.
        if (nodeBundle != null && nodeBundle.itemNode != null) {
            this.itemId = nodeBundle.itemNode.itemId;
        }
    }

    private String itemId;

    @Override
    public Object getParam() {
        return itemId;
    }
}
