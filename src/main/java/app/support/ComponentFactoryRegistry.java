/*
 * Registers five IDMComponent factories at construction, each with order 5, and otherwise hands
 * registration and view-model creation straight to FactoryManager. FactoryManager's lookup
 * therefore decides which factory answers a given component.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

public class ComponentFactoryRegistry extends FactoryManager {
    public ComponentFactoryRegistry() {
        // All five share the same order value, so any tie-breaking between them is left to
        // FactoryManager.
        register(new MainComponentFactory(), 5);
        register(new SeckillComponentFactory(), 5);
        register(new ServiceModelFactory(), 5);
        register(new DescViewModelFactory(), 5);
        register(new NavComponentFactory(), 5);
    }

    @Override
    public void register(IdmFactory factory, int order) {
        super.register(factory, order);
    }

    @Override
    public MainViewModel2 createViewModel(IDMComponent idmComp, NodeBundle nodeBundle) {
        return super.createViewModel(idmComp, nodeBundle);
    }


}
