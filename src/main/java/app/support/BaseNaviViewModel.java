package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * A block of the detail page's navigation (bar, tabs, sections): its component's data, the template
 * component's mapping or the Ultron component's fields (empty when it has none).
 */
public abstract class BaseNaviViewModel extends BaseViewModel {

    public final JSONObject fields;

    public BaseNaviViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        fields = component != null && component.mapping != null ? component.mapping : new JSONObject();
        readNodes(nodeBundle);
    }

    public BaseNaviViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        fields = component != null && component.getFields() != null ? component.getFields() : new JSONObject();
        readNodes(nodeBundle);
    }

    /** Reads what the block shows from the page's data (run as it is made; a block without node data reads none). */
    protected void readNodes(NodeBundle nodeBundle) {
    }
}
