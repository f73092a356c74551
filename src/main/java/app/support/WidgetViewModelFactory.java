package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

/**
 * A factory of the detail page's widgets (navigation items, bottom bar buttons); a widget is a main
 * module too.
 */
public interface WidgetViewModelFactory extends ViewModelFactory<WidgetViewModel> {
    MainViewModel createViewModel(ComponentModel componentModel, NodeBundle nodeBundle);

    WidgetViewModel createWidgetViewModel(ComponentModel componentModel, NodeBundle nodeBundle);

    @Override
    default WidgetViewModel create(ComponentModel componentModel, NodeBundle nodeBundle) {
        return createWidgetViewModel(componentModel, nodeBundle);
    }
}
