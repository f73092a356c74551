package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * A description module of the core-version detail list (what the list factories make).
 */
public class DescModel extends MainViewModel2 {

    public DescModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
