/*
 * A navigation-bar view model with no state or behavior of its own: each constructor hands its
 * component, either a template ComponentModel or an IDMComponent, plus the node bundle up to
 * NaviViewModel.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The detail page's navigation bar (detailNavibar).
 */
public class NaviBarViewModel extends NaviViewModel {

    public NaviBarViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public NaviBarViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
