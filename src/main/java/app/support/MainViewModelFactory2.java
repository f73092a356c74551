/*
 * A view model factory whose generic create step hands the component and node bundle straight to
 * createViewModel, so implementers write only that method.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

/**
 * A factory of the detail page's main modules.
 */
public interface MainViewModelFactory2 extends ViewModelFactory<MainViewModel> {
    MainViewModel createViewModel(ComponentModel componentModel, NodeBundle nodeBundle);

    @Override
    default MainViewModel create(ComponentModel componentModel, NodeBundle nodeBundle) {
        return createViewModel(componentModel, nodeBundle);
    }
}
