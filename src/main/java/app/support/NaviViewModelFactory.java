/*
 * Builds navigation-area view models from a template component, switching on the component's type
 * field rather than its key. Unlike the other factories here, it also returns null when the data
 * node is null, so every model it creates receives a non-null node. Nine types are recognized; any
 * other type returns null.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

public class NaviViewModelFactory implements BlockViewModelFactory {

    @Override
    public BlockViewModel create(ComponentModel componentModel, NodeBundle node) {
        // The BaseNaviViewModel result is returned as a BlockViewModel, so BaseNaviViewModel must
        // be a subtype of it.
        return buildNaviModel(componentModel, node);
    }

    public BaseNaviViewModel buildNaviModel(ComponentModel componentModel, NodeBundle dataNode) {
        // Both inputs must be non-null; a null data node returns null even when the type is valid.
        if (componentModel == null || dataNode == null) {
            return null;
        }
        String type = componentModel.type;
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        BaseNaviViewModel naviViewModel = null;
        switch (type) {
            case "detailNavibar":
                naviViewModel = new NaviBarViewModel(componentModel, dataNode);
                break;
            case "detailNaviItem":
                naviViewModel = new NaviItemViewModel(componentModel, dataNode);
                break;
            case "detailNaviTabs":
                naviViewModel = new NaviTabsViewModel(componentModel, dataNode);
                break;
            case "detailNaviTabItem":
                naviViewModel = new NaviTabItemViewModel(componentModel, dataNode);
                break;
            case "detailHome":
                naviViewModel = new HomeViewModel(componentModel, dataNode);
                break;
            case "detailInfo":
                naviViewModel = new InfoViewModel(componentModel, dataNode);
                break;
            case "detailDesc":
                naviViewModel = new DetailDescViewModel(componentModel, dataNode);
                break;
            case "descRecmd":
                naviViewModel = new DescRecmdViewModel(componentModel, dataNode);
                break;
            // The "division" type here creates this package's DivisionViewModel, separate from the
            // class the main factory builds for the same string.
            case "division":
                naviViewModel = new DivisionViewModel(componentModel, dataNode);
                break;
        }
        return naviViewModel;
    }
}
