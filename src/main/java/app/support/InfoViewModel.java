/*
 * A view model for the page's info section that adds nothing of its own; both constructors hand
 * their component, old-style or Ultron, with the node bundle to NaviViewModel.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The page's info section (detailInfo, detailInfoUltron).
 */
public class InfoViewModel extends NaviViewModel {

    public InfoViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public InfoViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
