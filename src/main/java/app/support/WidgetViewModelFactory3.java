/*
 * Builds bottom-bar models for IDM components: create delegates to createBottomBarViewModel, which
 * resolves the component's type string and switches on it. "ihome_bottom_bar_fav" yields a
 * StateNode and "bottom_bar_icon" yields an IhomeIconNode, each built from the component and node
 * bundle.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.tphome.detail.bottombar.IhomeIconNode;
import com.taobao.tphome.detail.bottombar.StateNode;

@SuppressWarnings("squid:S1192")
public class WidgetViewModelFactory3 implements IdmViewFactory {

    private final static String TAG = "ezq";

    @Override
    public BottomBarModel create(IDMComponent component, NodeBundle nodeBundle) {

        return createBottomBarViewModel(component, nodeBundle);
    }



    public BottomBarModel createBottomBarViewModel(IDMComponent component, NodeBundle nodeBundle) {

        if (component == null) {
            return null;
        }

        String type = ComponentTypeResolver.getComponentType(component);

        String msg = "可自定义生成WidgetViewModel ： " + type;


        // An empty or null type returns early, because switching on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        switch (type) {

            case "ihome_bottom_bar_fav":
                return new StateNode(component, nodeBundle);

            case "bottom_bar_icon":
                return new IhomeIconNode(component, nodeBundle);

        }

        // Any type without a case, such as a misspelled one, falls through to null, so callers
        // must handle a missing bottom-bar model.
        return null;
    }



}
