/*
 * An item view model that keeps nothing itself; both constructors forward the component and node
 * bundle to NaviViewModel, so anything it shows or does comes from that superclass chain.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * An item of the navigation bar (detailNaviItem).
 */
public class NaviItemViewModel extends NaviViewModel {

    public NaviItemViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public NaviItemViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
