package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * ComponentModel-based factory of the detail page's modules: each kind of factory names the view
 * model it makes (MainViewModelFactory makes MainViewModel2 itself).
 */
public interface ViewModelFactory<T> {
    /** The view model of the component, or null when this factory makes none for it. */
    T create(ComponentModel componentModel, NodeBundle nodeBundle);
}
