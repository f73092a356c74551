package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * Base of the view models that the detail page hands to its sections (description, recommendation)
 * to show: the navigation blocks' models, made from a template or Ultron component and the page's data.
 */
public abstract class BaseViewModel extends BlockViewModel {

    public BaseViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public BaseViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
