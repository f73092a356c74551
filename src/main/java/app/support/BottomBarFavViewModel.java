/*
 * Bottom-bar view model that keeps the inherited default weight, asks for a minimum width of 44
 * and reports T_BOTTOM_BAR_FAV (20008) as its type.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

public class BottomBarFavViewModel extends BottomBarViewModel {
    public BottomBarFavViewModel(ComponentModel component,
                                NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    @Override
    public double getWeight() {
        return defaultWeight;
    }

    @Override
    public int getMiniWidth() {
        return 44;
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_BOTTOM_BAR_FAV;
    }
}
