package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The detail page's main module of type 30045 (ModuleTypes): its template component and the page's data nodes; the holder factory picks its holder by the type.
 */
public class ComponentViewModel45 extends DinamicViewModel {
    public ComponentViewModel45(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    @Override
    public int getViewModelType() {
        return 30045;
    }
}
