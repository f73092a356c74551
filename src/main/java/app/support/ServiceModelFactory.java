package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The service modules' factory of ComponentFactoryRegistry. No file names a service module of the
 * Ultron list or its model, so it makes none: create gives null and the registry asks the next one.
 */
public class ServiceModelFactory implements IdmViewModelFactory {
    @Override
    public MainViewModel2 create(IDMComponent component, NodeBundle nodeBundle) {
        return null;
    }
}
