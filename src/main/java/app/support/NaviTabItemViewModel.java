/*
 * A tab-item view model whose two constructors, one per component kind (template ComponentModel or
 * IDMComponent), simply forward to NaviViewModel; all fields and behavior are inherited.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * A tab of the navigation bar (detailNaviTabItem).
 */
public class NaviTabItemViewModel extends NaviViewModel {

    public NaviTabItemViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public NaviTabItemViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
