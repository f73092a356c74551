/*
 * Registers five ComponentModel factories on ViewModelFactoryManager, all at priority 5. It wraps
 * creation so that a null result from the manager is replaced by createDefaultViewModel, meaning a
 * component no factory recognizes still gets the default model.
 */
package app.support;

import com.taobao.android.detail.datasdk.factory.manager.ViewModelFactoryManager;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

public class MainModelFactory extends ViewModelFactoryManager {

    public MainModelFactory() {
        register(new MainViewModelFactory(), 5);
        register(new SeckillRuleFactory(), 5);
        register(new ShopModelFactory(), 5);
        register(new DescViewModelFactory(), 5);
        register(new NaviViewModelFactory(), 5);
    }

    @Override
    public void register(ComponentViewModelFactory f, int priority) {
        super.register(f, priority);
    }


    @Override
    public MainViewModel2 createViewModel(ComponentModel model, NodeBundle nodes) {
        MainViewModel2 viewModel = super.createViewModel(model, nodes);
        // The fallback applies only to a null result. Any non-null model from a registered factory
        // is returned as is.
        if (viewModel == null) {
            return createDefaultViewModel(model);
        } else {
            return viewModel;
        }
    }

    @Override
    public DescModel createDefaultViewModel(ComponentModel model) {
        // Delegates to the superclass and narrows the declared return type to DescModel.
        return super.createDefaultViewModel(model);
    }


}
