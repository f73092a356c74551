/*
 * Narrows ViewModelFactory to MainViewModel2 results, redeclaring create with a ComponentModel and
 * a node bundle.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

public interface ComponentViewModelFactory<T extends MainViewModel2> extends ViewModelFactory<T> {
    T create(ComponentModel componentModel, NodeBundle dataNode);
}
