/*
 * Abstract base for main view models that passes its component and node bundle to MainViewModel;
 * the no-argument constructor passes a single null instead.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

public abstract class BaseMainViewModel extends MainViewModel {
    public BaseMainViewModel() {
        super(null);
    }

    public BaseMainViewModel(ComponentModel component, NodeBundle bundle) {
        super(component, bundle);
    }


}
