package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * View model of one detail component: its data, the page's node bundle, and its size in the
 * layout (a height in dp, a width weight and a width/height ratio). A bottom-bar module, what the
 * view factories make.
 */
public class CommonViewModel extends BottomBarModel {

    public double weight = 1.0;
    public double defaultRatio = 0;

    public CommonViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public CommonViewModel(IDMComponent dmComponent, NodeBundle nodeBundle) {
        super(dmComponent, nodeBundle);
    }

    public int getHeight() {
        return getViewHeight();
    }

    public double getWeight() {
        return weight;
    }

    public double getRatio() {
        return defaultRatio;
    }

    public int getViewHeight() {
        return 0;
    }
}
