package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.DataNode;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

public interface ComponentViewModelFactory<T extends MainViewModel2> {
    /**
     * Builds a view model of type T from a template ComponentModel and its data node.
     */
    T create(ComponentModel componentModel, DataNode dataNode);
}
