package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.SellerNode;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.Map;

/**
 * The description section's view model (detailDesc): the item, its seller and shop, and extra
 * parameters for the description request.
 */
public class DetailDescViewModel extends NaviViewModel {
    public String itemId;
    /** The seller's user id. */
    public String userId;
    public String shopId;
    public Map<String, String> extraParams;
    /** Whether the description may show as a Weex page (else natively). */
    public boolean weexEnabled;

    public DetailDescViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public DetailDescViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    @Override
    protected void readNodes(NodeBundle nodeBundle) {
        SellerNode seller = NodeAccessor.getSeller(nodeBundle);
        itemId = NodeAccessor.getItem(nodeBundle).itemId;
        userId = seller.userId;
        shopId = seller.data.getString("shopId");
    }
}
