/*
 * Models the page's home section by passing its component and node bundle unchanged to
 * NaviViewModel; it adds no fields or overrides of its own.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The page's main (home) section (detailHome).
 */
public class HomeViewModel extends NaviViewModel {

    public HomeViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public HomeViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
