package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The detail page's main module of type 30046 (ModuleTypes): its template component and the page's data nodes; the holder factory picks its holder by the type.
 */
public class ComponentViewModel46 extends O2oDinamicViewModel {
    public ComponentViewModel46(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    @Override
    public int getViewModelType() {
        return 30046;
    }
}
