package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.ItemNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * The description tab's recommendation section (descRecmd): the item and seller it recommends for,
 * where it was opened from, and the events (default actions) posted as it shows.
 */
public class DescRecmdViewModel extends NaviViewModel {
    public String itemId;
    public String sellerId;
    public String from;
    public List<Event> events;

    public DescRecmdViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public DescRecmdViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    @Override
    protected void readNodes(NodeBundle nodeBundle) {
        ItemNode item = NodeAccessor.getItem(nodeBundle);
        itemId = item.itemId;
        sellerId = item.sellerId;
        from = fields.getString("from");
    }
}
