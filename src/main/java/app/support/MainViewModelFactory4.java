/*
 * Builds a main-area view model for an IDM component by resolving its type string and switching on
 * it. "vessel" yields a VesselViewModel and "weex" yields a WeexViewModel, each given the
 * component and node bundle. A null component, empty type or unknown type yields null.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

@SuppressWarnings("squid:S1192")
public class MainViewModelFactory4 implements IdmViewModelFactory {

    private static final String TAG = "ezo";


    @Override
    public MainViewModel2 create(IDMComponent component, NodeBundle nodeBundle) {

        if (component == null) {
            return null;
        }

        String type = ComponentTypeResolver.getComponentType(component);

        String msg = "可自定义生成MainViewModel ： " + type;


        // This guard also catches a null type, which would otherwise make the String switch throw
        // NullPointerException.
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        switch (type) {
            case "vessel":
                return new VesselViewModel(component, nodeBundle);

            case "weex":
                return new WeexViewModel(component, nodeBundle);

        }

        return null;
    }
}
