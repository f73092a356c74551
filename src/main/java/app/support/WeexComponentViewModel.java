package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The description's Weex module (desc_weex_component), from its template component or its Ultron
 * component and the page's data.
 */
public class WeexComponentViewModel extends DescModel {

    public WeexComponentViewModel(ComponentModel component) {
        super(component);
    }

    public WeexComponentViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
