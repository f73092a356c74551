/*
 * A division model that adds nothing to NaviViewModel; both constructors pass their component and
 * the node bundle straight through, one for template components and one for IDMComponent ones.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * A division between the page's sections (division).
 */
public class DivisionViewModel extends NaviViewModel {

    public DivisionViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public DivisionViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
