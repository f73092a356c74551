package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * A bottom-bar module of the core-version detail list (what the view factories make).
 */
public class BottomBarModel extends MainViewModel2 {

    public BottomBarModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public BottomBarModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
