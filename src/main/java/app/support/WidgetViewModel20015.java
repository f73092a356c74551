package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

/**
 * The detail page's widget of type 20015 (ModuleTypes): its template component and the page's
 * data nodes; the holder factory picks its holder by the type.
 */
public class WidgetViewModel20015 extends WidgetViewModel {
    public WidgetViewModel20015(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    @Override
    public int getViewModelType() {
        return 20015;
    }
}
