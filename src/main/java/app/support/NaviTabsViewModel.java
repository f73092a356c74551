/*
 * A tabs-container view model that declares no members beyond constructors, which pass a
 * ComponentModel or IDMComponent with its node bundle unchanged to NaviViewModel.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The navigation bar's tabs (detailNaviTabs).
 */
public class NaviTabsViewModel extends NaviViewModel {

    public NaviTabsViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public NaviTabsViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
