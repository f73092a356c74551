package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

/**
 * The shop modules' factory of MainModelFactory. No file names a shop module of the template
 * list or its model, so it makes none: create gives null and the manager asks the next factory.
 */
public class ShopModelFactory implements ComponentFactory {
    @Override
    public MainViewModel2 create(ComponentModel componentModel, NodeBundle nodeBundle) {
        return null;
    }
}
