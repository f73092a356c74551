package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

/**
 * The detail page's main module of type 30046 (ModuleTypes): its template component and the page's data nodes; the holder factory picks its holder by the type.
 */
public class ComponentViewModel46 extends MainViewModel {
    public ComponentViewModel46(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    @Override
    public int getViewModelType() {
        return 30046;
    }
}
