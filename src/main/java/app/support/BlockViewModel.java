package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.DataNode;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * Base for block models. Its constructors accept either an IDMComponent or a ComponentModel, with
 * an optional null DataNode.
 */
public abstract class BlockViewModel extends MainViewModel2{

    public BlockViewModel(IDMComponent component, DataNode dataNode) {
        super(component, dataNode);
    }

    public BlockViewModel(ComponentModel model){
        this(model,null);
    }

    public BlockViewModel(ComponentModel model, DataNode node) {
        super(model, node);
    }
}
