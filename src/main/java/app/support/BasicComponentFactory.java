package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

/**
 * The SDK's factory of its basic components, registered by ComponentFactoryManager. No component of
 * this kind is named anywhere in the page's code or data, so it makes none; being of none of the
 * manager's factory kinds, it sits in no list.
 */
public class BasicComponentFactory implements ViewModelFactory<MainViewModel> {
    @Override
    public MainViewModel create(ComponentModel componentModel, NodeBundle nodeBundle) {
        return null;
    }
}
