/*
 * Chooses a navigation or tab view model from the "type" field of an IDMComponent's data. It
 * returns null for a null component or bundle, an empty type or an unknown type. create forwards
 * to buildNavModel, whose NaviViewModel result is handed back as the factory's BlockViewModel.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

public class NavComponentFactory implements IdmBlockFactory {

    @Override
    public BlockViewModel create(IDMComponent idmComponent, NodeBundle nodeBundle) {
        return buildNavModel(idmComponent, nodeBundle);
    }

    public NaviViewModel buildNavModel(IDMComponent dmComponent, NodeBundle nodeBundle) {
        if (dmComponent == null || nodeBundle == null) {
            return null;
        }

        // getFields() is dereferenced directly, so it must be non-null. A missing "type" key reads
        // as null and is caught by the isEmpty check.
        String key = dmComponent.getFields().getString("type");
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        switch (key) {
            case "detailNavibar":
                return new NaviBarViewModel(dmComponent, nodeBundle);
            case "detailNaviItem":
                return new NaviItemViewModel(dmComponent, nodeBundle);
            case "detailNaviTabs":
                return new NaviTabsViewModel(dmComponent, nodeBundle);
            case "detailNaviTabItem":
                return new NaviTabItemViewModel(dmComponent, nodeBundle);
            case "detailHome":
                return new HomeViewModel(dmComponent, nodeBundle);
            case "detailInfo":
            // Both info keys build the same InfoViewModel.
            case "detailInfoUltron":
                return new InfoViewModel(dmComponent, nodeBundle);
            case "detailDesc":
                return new DetailDescViewModel(dmComponent, nodeBundle);
            case "descRecmd":
                return new DescRecmdViewModel(dmComponent, nodeBundle);
            case "division":
                return new DivisionViewModel(dmComponent, nodeBundle);
            default:
                return null;
        }
    }
}
