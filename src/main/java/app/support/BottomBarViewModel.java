package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

/**
 * A bottom-bar button's model: a widget of the bar's row, with the least width its view takes
 * (px; 0 or less sets none) and the weight its component gives.
 */
public abstract class BottomBarViewModel extends WidgetViewModel {

    protected int miniWidth;

    /** The weight from the component's mapping, which a fixed-size button keeps. */
    protected double defaultWeight;

    /** The page's data, under the name the bottom-bar buttons read it by. */
    protected NodeBundle mNodeBundle;

    public BottomBarViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        defaultWeight = super.getWeight();
        mNodeBundle = nodeBundle;
    }

    public int getMiniWidth() {
        return miniWidth;
    }
}
