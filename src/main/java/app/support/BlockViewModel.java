package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * Detail-page view model for a block module, built either from an IDM component or from a
 * ComponentModel, with an optional node bundle passed on to MainViewModel2.
 */
public abstract class BlockViewModel extends MainViewModel2{

    public BlockViewModel(IDMComponent component, NodeBundle dataNode) {
        super(component, dataNode);
    }

    public BlockViewModel(ComponentModel model){
        // Passes a null node bundle, so the view model starts with no bundle data.
        this(model,(NodeBundle) null);
    }

    public BlockViewModel(ComponentModel model, NodeBundle node) {
        super(model, node);
    }
}
