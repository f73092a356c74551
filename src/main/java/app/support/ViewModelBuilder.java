/*
 * Turns components into view models one at a time through FactoryManager, then hands the collected
 * list to an optional post-processor.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.DataNode;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

public class ViewModelBuilder {

    public static List<MainViewModel2> buildViewModels(FactoryManager factoryManager,
                                                       ListPostProcessor postProcessor,
                                                       List<IDMComponent> components, DataNode dataModel) {
        List<MainViewModel2> viewModels = new ArrayList<MainViewModel2>();
        // Component order is kept; components must be non-null, since size() is called on the
        // list.
        for (int i = 0, n = components.size(); i < n; i++) {
            IDMComponent component = components.get(i);
            try {
                MainViewModel2 model = factoryManager.createViewModel(component, dataModel);
                // A component whose factory returns null is skipped.
                if (model != null) {
                    viewModels.add(model);
                }
            } catch (Throwable e) {
                // ignore
            }
        }
        // Without a post-processor the unprocessed list is returned; otherwise the processor's
        // result replaces it.
        return postProcessor != null ? postProcessor.process(viewModels) : viewModels;
    }
}
